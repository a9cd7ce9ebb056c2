package app.event

/**
 * The home tab went out of view.
 */
class HomeHiddenEvent
