package app.event

/**
 * The user's info changed (type tells what).
 */
data class UserInfoRefreshEvent(var type: Int = 0)
