/*
 * The in-app message business; its instance serialises hand-overs to the in-app module.
 */
package business;

public final class InAppMessageBusiness {
    private static final InAppMessageBusiness INSTANCE = new InAppMessageBusiness();

    public static InAppMessageBusiness getInstance() {
        return INSTANCE;
    }
}
