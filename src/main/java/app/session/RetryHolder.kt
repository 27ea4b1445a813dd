package app.session

// Carries a video setup retry to a kind-1 TaskRunnable.
class RetryHolder(val retry: Any?)

// Target of the kind-7 TaskRunnable, which only checks it is there.
class IdleTarget
