package app.event

/**
 * Switches the main screen to the tab at this index (0 = home).
 */
data class HomeTabEvent(var index: Int = 0)
