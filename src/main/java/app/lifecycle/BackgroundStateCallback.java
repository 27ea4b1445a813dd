/*
 * Told by the process's background detector when the app goes to or leaves the background.
 */
package app.lifecycle;

public interface BackgroundStateCallback {
    void onBackgroundStateChanged(boolean background);
}
