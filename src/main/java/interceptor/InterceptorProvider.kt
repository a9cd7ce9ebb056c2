package interceptor

import okhttp3.Interceptor

/**
 * The last interceptor of the app's clients, after logging: the request goes on as it is.
 */
class InterceptorProvider private constructor() {

    val interceptor: Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }

    companion object {
        private val provider by lazy { InterceptorProvider() }

        @JvmStatic
        fun getInstance(): InterceptorProvider = provider
    }
}
