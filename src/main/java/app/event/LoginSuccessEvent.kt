package app.event

/**
 * A login went through; the login option screen closes on it.
 */
class LoginSuccessEvent
