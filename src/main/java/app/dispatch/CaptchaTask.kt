package app.dispatch

// The captcha view task run by TaskRunnable's fallback kind.
typealias CaptchaTask = com.geetest.captcha.views.a_2
