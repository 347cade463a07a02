/*
 * Wraps each observer so that it is called only while the wrapper's pending flag is set. setValue
 * raises that flag and delivery clears it, so LiveData's redelivery when an owner becomes active
 * again is dropped. A value set while no one observes is held for the next observe call.
 */
package com.tordanor.android.base_ui

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * LiveData that delivers each new value at most once to every observer.
 */
class SingleLiveData : MediatorLiveData<Any?>() {

    /**
     * These are the wrappers given to the base class; setValue marks every one of them pending.
     */
    private val observers = ArraySet<ObserverWrapper>()
    /**
     * If setValue("a") runs with no observers, this turns true. Each later observe then starts
     * pending and receives "a" once, until a setValue with observers clears it.
     */
    private var globalPending: Boolean = false

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        val wrapper = ObserverWrapper(observer)
        wrapper.pending = globalPending
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in Any?>) {
        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in Any?>) {
        // A wrapper passed in is removed directly. An original observer is matched through the
        // loop, which finds and removes the wrapper holding it.
        if (observers.remove(observer)) {
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val wrapper = iterator.next()
            if (wrapper.observer == observer) {
                iterator.remove()
                super.removeObserver(wrapper)
                break
            }
        }
    }

    @MainThread
    public override fun setValue(value: Any?) {
        if (observers.isEmpty()) {
            globalPending = true
        } else {
            globalPending = false
            for (wrapper in observers) {
                wrapper.pending = true
            }
        }
        super.setValue(value)
    }

    class ObserverWrapper(val observer: Observer<in Any?>) : Observer<Any?> {

        var pending = false

        /**
         * LiveData also calls this with the latest value on reactivation. pending is false then
         * unless setValue ran since, so nothing is repeated.
         */
        override fun onChanged(value: Any?) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
