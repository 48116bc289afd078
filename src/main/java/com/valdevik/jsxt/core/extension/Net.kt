package com.valdevik.jsxt.core.extension

import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.network.CommonData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * What a request reports, on the main thread: onNext with the data then onComplete, or onError alone.
 */
abstract class BaseCallback<T> {
    open fun onNext(t: T) {}
    open fun onComplete() {}
    open fun onError(e: RequestException) {}
}

/**
 * Awaits the request in the given scope (the screen's, so it is dropped with the screen) and hands the parsed reply
 * to the callback; a failed connection is reported as an error with code -1.
 */
fun <T> launchNet(request: Deferred<CommonData<T>>, callback: BaseCallback<T>, scope: CoroutineScope = MainScope()) {
    // On Main, so the callbacks can touch views.
    scope.launch(Dispatchers.Main) {
        try {
            request.await().parse { callback.onNext(it) }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled scope ends quietly: no onError once the screen is gone, and
            // the Exception branch never catches it.
            throw e
        } catch (e: RequestException) {
            callback.onError(e)
            // Returns so onComplete never follows onError.
            return@launch
        } catch (e: Exception) {
            callback.onError(RequestException(-1, "网络连接失败，请稍后重试"))
            return@launch
        }
        callback.onComplete()
    }
}
