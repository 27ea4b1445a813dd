// Stands in for Markwon's Prop: a named configuration key.
package props;

public final class ConfigKey<T> {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }
}
