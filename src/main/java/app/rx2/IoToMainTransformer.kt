/*
 * Runs upstream work on the IO scheduler and delivers results on the Android main thread.
 */
package app.rx2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoToMainTransformer<T>: SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
