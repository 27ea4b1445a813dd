package app.util

// Holds one target object for a deferred task.
class Holder(val target: Any?)
