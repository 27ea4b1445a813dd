// Stand-in for the sentry_flutter Android plug-in: b sets a context on the scope.
package io.sentry.flutter

import io.sentry.IScope

class SentryFlutterPlugin {
    companion object {
        fun b(key: String, value: Any?, scope: IScope) {
            scope.setContexts(key, value)
        }
    }
}
