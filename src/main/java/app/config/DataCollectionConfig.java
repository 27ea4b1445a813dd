/*
 * Whether data collection is on by default for an app instance.
 */
package app.config;

public final class DataCollectionConfig {
    public boolean defaultEnabled;
}
