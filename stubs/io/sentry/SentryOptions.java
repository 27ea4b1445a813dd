/*
 * Stand-in for Sentry's SentryOptions (shrunk member names kept where the code reads them).
 */
package io.sentry;

import android.net.Uri;

public class SentryOptions {
    public String dsn;
    public String release;
    public String environment;
    public String orgId;
    private final Feedback feedbackOptions = new Feedback();

    // Parses "scheme://publicKey@host/projectId".
    public Dsn retrieveParsedDsn() {
        // Parses again on each call and never checks the project id; Sentry's SentryOptions caches
        // the parsed Dsn, which rejects a DSN without a project id.
        Uri uri = Uri.parse(dsn);
        if (uri.getUserInfo() == null || uri.getHost() == null) {
            throw new IllegalArgumentException("Invalid DSN: " + dsn);
        }
        return new Dsn(uri.getUserInfo().split(":")[0], uri.getHost());
    }

    public String getRelease() {
        return release;
    }

    public String getEnvironment() {
        return environment;
    }

    // The org id set in the options, else the one in the DSN host ("o123.ingest..." gives 123).
    public String getEffectiveOrgId() {
        if (orgId != null) {
            return orgId;
        }
        String host = retrieveParsedDsn().host;
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("^o(\\d+)\\.").matcher(host);
        return matcher.find() ? matcher.group(1) : null;
    }

    public Feedback getFeedbackOptions() {
        return feedbackOptions;
    }

    public static final class Dsn {
        public final String b;
        public final String host;

        Dsn(String publicKey, String host) {
            this.b = publicKey;
            this.host = host;
        }
    }

    public static final class Feedback {
        public final Shake x = new Shake();
    }

    public static final class Shake {
        public volatile boolean onShakeEnabled;

        public boolean isOnShakeEnabled() {
            return onShakeEnabled;
        }
    }
}
