/*
 * Activity lifecycle state of the common role: the number of started activities, and whether the
 * app's UserService was started.
 */
package lifecycle;

public final class LifecycleBusiness {
    private static final LifecycleBusiness INSTANCE = new LifecycleBusiness();

    public int activityCount;
    public boolean serviceStarted;

    public static LifecycleBusiness getInstance() {
        return INSTANCE;
    }
}
