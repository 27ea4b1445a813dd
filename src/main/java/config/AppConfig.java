/*
 * The SDK's one configuration, built once from an AppConfigBuilder. state and label follow the
 * app's activities (ActivityTracker): the last lifecycle step and the activity it happened to.
 */
package config;

import android.app.Application;

import java.util.List;
import java.util.Map;

public class AppConfig {
    public static volatile AppConfig instance;

    public Application application;
    public int mode;
    public String scope;
    public String source;
    public volatile int state;
    public volatile String label;
    public String cacheDir;
    public String filter;
    public int limit;
    public long interval;
    public int policy;
    public Object callback;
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
}
