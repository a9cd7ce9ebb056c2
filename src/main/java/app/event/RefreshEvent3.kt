package app.event

/**
 * Asks the lists to reload.
 */
class RefreshEvent3
