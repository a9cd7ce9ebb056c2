package app.event

/**
 * The user was logged out (a member account in consumer mode).
 */
class LoginOutEvent
