package app.event

/**
 * Asks the video lists to reload.
 */
class VideoRefreshEvent
