package app.event

/**
 * Asks the open page to close.
 */
class DismissPageEvent
