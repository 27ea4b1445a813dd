/*
 * Stand-in for okhttp3.Protocol (shrunk name p8.C_2): a is the protocol's ALPN name.
 */
package p8;

public enum C_2 {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    public final String a;

    C_2(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return a;
    }
}
