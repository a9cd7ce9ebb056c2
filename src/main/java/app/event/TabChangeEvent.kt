package app.event

/**
 * Asks the star shopkeeper home page to switch tabs.
 */
class TabChangeEvent
