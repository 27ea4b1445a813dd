/*
 * Stand-in for Sentry's static entry point: holds the current scopes.
 */
package io.sentry;

public final class Sentry {
    private static volatile IScopes currentScopes;

    public static IScopes getCurrentScopes() {
        return currentScopes;
    }

    public static void setCurrentScopes(IScopes scopes) {
        currentScopes = scopes;
    }
}
