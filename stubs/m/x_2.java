/*
 * Stand-in for appcompat's MenuPresenter.Callback (shrunk name m.x_2).
 */
package m;

public interface x_2 {
    void b(m_2 menu, boolean allMenusAreClosing);

    boolean i(m_2 subMenu);
}
