package app.event

/**
 * Asks the open page named pageName to close.
 */
class DismissPageEvent(val pageName: String? = null)
