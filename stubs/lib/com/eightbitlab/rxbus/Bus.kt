// Stand-in for RxBus (com.eightbitlab.rxbus), which no registry serves: only the members this app calls, on RxJava 2.
package com.eightbitlab.rxbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * An app-wide event bus: send() hands the event, on the sender's thread, to every subscriber of
 * its type. Subscriptions registered for an owner are disposed by unregister(owner), and for an
 * owner with a lifecycle (activity, fragment) also when it is destroyed.
 */
object Bus {

    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun send(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)

    inline fun <reified T : Any> ofType(): Observable<T> = observe()

    fun unregister(subscriber: Any) {
        synchronized(subscriptions) { subscriptions.remove(subscriber) }?.dispose()
    }

    internal fun register(subscriber: Any, disposable: Disposable) {
        var first = false
        val owned = synchronized(subscriptions) {
            subscriptions.getOrPut(subscriber) { first = true; CompositeDisposable() }
        }
        owned.add(disposable)
        if (first && subscriber is LifecycleOwner) {
            val lifecycle = subscriber.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                unregister(subscriber)
                return
            }
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        unregister(subscriber)
                    }
                }
            })
        }
    }
}

/** Ties this subscription to the subscriber (see Bus). */
fun Disposable.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
