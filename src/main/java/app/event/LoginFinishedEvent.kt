package app.event

/**
 * A login finished: screens reload for the user.
 */
class LoginFinishedEvent
