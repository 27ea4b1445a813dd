/*
 * Network state of the common role: the last connectivity sent (1 connected, 0 not).
 */
package network;

public final class NetworkBusiness {
    private static final NetworkBusiness INSTANCE = new NetworkBusiness();

    public int lastState;

    public static NetworkBusiness getInstance() {
        return INSTANCE;
    }
}
