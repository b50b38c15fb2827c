/*
 * Lets a caller attach an observer again without ever holding it twice on this live data.
 */
package de.priraria.steuerphone2020.global.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Removing first means repeated calls, such as after a view is recreated, leave one registration
 * bound to the newest owner.
 */
fun <T> MutableLiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    removeObserver(observer)
    observe(owner, observer)
}
