package app.event

/**
 * A video's comment count changed.
 */
data class CommentChangeEvent(var count: Int = 0)
