/*
 * Stand-in for datatransport's TransportContext (shrunk name U2.i): backend name, priority and
 * extras; a() gives its builder (d0 name, d priority, c extras, y build).
 */
package U2;

import priorities.Priority;

public final class i {
    public final String backendName;
    public final Priority priority;
    public final byte[] extras;

    i(String backendName, Priority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String backendName;
        public Priority d;
        public byte[] c;

        public Builder d0(String backendName) {
            if (backendName == null) {
                throw new NullPointerException("Null backendName");
            }
            this.backendName = backendName;
            return this;
        }

        public i y() {
            if (backendName == null || d == null) {
                throw new IllegalStateException("Missing required properties: backendName or priority");
            }
            return new i(backendName, d, c);
        }
    }
}
