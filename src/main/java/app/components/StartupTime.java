/*
 * Immutable record of three startup clock readings in milliseconds (wall clock, elapsed realtime
 * and uptime), with field-by-field equality and hashing.
 */
package app.components;

import text.StringFormatter;

public final class StartupTime {
    public final long epochMillis;
    public final long elapsedRealtime;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof StartupTime)) return false;
        StartupTime other = (StartupTime)object;
        return other.epochMillis== this.epochMillis && other.elapsedRealtime== this.elapsedRealtime && other.uptimeMillis== this.uptimeMillis;
    }

    @Override
    public int hashCode() {
        long epoch = this.epochMillis;
        long elapsed = this.elapsedRealtime;
        long uptime = this.uptimeMillis;
        // Each long is folded to an int by xoring its high and low halves, and the three results
        // are then mixed with the 1000003 multiplier. For example, 0x1_0000_0002 folds to 1 ^ 2 =
        // 3.
        return (((((int)(epoch ^ (epoch >>> 0x20))) ^ 1000003) * 1000003 ^ ((int)(elapsed ^ (elapsed >>> 0x20)))) * 1000003 ^ ((int)(uptime ^ (uptime >>> 0x20))));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("StartupTime{epochMillis=");
        builder.append(this.epochMillis);
        builder.append(", elapsedRealtime=");
        builder.append(this.elapsedRealtime);
        builder.append(", uptimeMillis=");
        return StringFormatter.finish(builder, this.uptimeMillis, "}");
    }
}
