package app.event

/**
 * The IM login changed.
 */
data class IMLoginStatusEvent(var isLoggedIn: Boolean = false)
