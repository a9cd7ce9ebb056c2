package app.event

/**
 * The user logged out.
 */
class LogoutEvent
