package app.event

/**
 * A comment was reviewed, deleted or replied to (type); needJump asks the list to open it.
 */
data class CommentStatusEvent(var type: Int = 0, var needJump: Boolean = false) {
    val isRefresh: Boolean get() = needJump
}
