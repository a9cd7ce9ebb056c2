package app.error

/**
 * The codes ErrorHandler gives errors that carry no code of the backend's.
 */
object ErrorCode {
    const val GENERIC = -1
    const val NETWORK_ERROR = -2
    const val PARAM_ERROR = -3
}
