package app.image

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide: a request manager bound to the caller's lifecycle, under the names the
 * callers use.
 */
object ImageLoader {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun withView(view: View): RequestManager = Glide.with(view)

    @JvmStatic
    fun withContext(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun withActivity(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun requestManager(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun get(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun b(context: Context): RequestManager = Glide.with(context)
}
