package app.event

/**
 * A pull-to-refresh finished.
 */
class RefreshEndEvent
