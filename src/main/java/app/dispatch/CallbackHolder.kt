package app.dispatch

import futures.ResultCallback

// Holds a completer until a kind-0 TaskRunnable settles it.
class CallbackHolder(var completer: ResultCallback?)
