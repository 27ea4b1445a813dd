/*
 * Records the app's returns to the foreground in a StateStorage.
 */
package app.state;

public final class StateController {
    public final StateStorage storage;

    public StateController(StateStorage storage) {
        this.storage = storage;
    }

    public void onForeground() {
        storage.markForeground(System.currentTimeMillis());
    }
}
