/*
 * Background state listener entry of an app instance; BackgroundStateListener reaches the
 * instance's controller through app.
 */
package app.components;

public final class BackgroundListener {
    public AppInstance app;
}
