/*
 * Stand-in for Sentry's IScopes: the current hub of scopes and options.
 */
package io.sentry;

public interface IScopes {
    SentryOptions getOptions();

    void captureProfileChunk(ProfileChunk chunk);
}
