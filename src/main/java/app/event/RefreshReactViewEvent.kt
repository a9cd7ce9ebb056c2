package app.event

/**
 * Asks the React Native pages to rebuild their root view.
 */
class RefreshReactViewEvent
