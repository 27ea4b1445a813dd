/*
 * The settings an app hands in to build the SDK's AppConfig (PushCore.initConfig).
 */
package config;

import android.app.Application;

import java.util.List;
import java.util.Map;

public class AppConfigBuilder {
    public Application application;
    public int mode;
    public String scope;
    public String source;
    // Null means the app's external cache directory.
    public String cacheDir;
    public String filter;
    public int limit;
    public long interval;
    public int policy;
    public Object handler;
    public Object listener;
    public Object reporter;
    public Object uploader;
    public Object storage;
    public Object strategy;
    public List<String> tags;
    public Map<String, String> extras;
    public long timeout;
    public int threshold;

    public AppConfigBuilder(Application application) {
        this.application = application;
    }
}
