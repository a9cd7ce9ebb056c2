package app.rx2

/**
 * The scheduler transformers the requests compose with: work on io, results on the main thread.
 */
object SchedulerUtils {
    val instance get() = this

    @JvmStatic
    fun <T> ioToMain(): IoToMainTransformer<T> = IoToMainTransformer()

    @JvmStatic
    fun <T> ioMain(): IoToMainTransformer<T> = IoToMainTransformer()

    @JvmStatic
    fun <T> applySchedulers(): IoToMainTransformer<T> = IoToMainTransformer()

    @JvmStatic
    fun <T> threadTransformer(): IoToMainTransformer<T> = IoToMainTransformer()
}
