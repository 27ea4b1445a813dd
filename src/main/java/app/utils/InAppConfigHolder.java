/*
 * The process-wide in-app message store.
 */
package app.utils;

public final class InAppConfigHolder {
    public static InAppConfig instance = new InAppConfig();

    private InAppConfigHolder() {
    }
}
