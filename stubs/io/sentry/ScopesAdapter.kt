/*
 * Stand-in for Sentry's ScopesAdapter: hands every call on to Sentry's current scopes.
 */
package io.sentry

class ScopesAdapter : IScopes {
    override fun getOptions(): SentryOptions = Sentry.getCurrentScopes().options

    override fun captureProfileChunk(chunk: ProfileChunk) = Sentry.getCurrentScopes().captureProfileChunk(chunk)
}
