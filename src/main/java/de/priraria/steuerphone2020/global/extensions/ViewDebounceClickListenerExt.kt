/*
 * Wraps click listeners so that a click reaches the listener only when
 * DebounceSingleton.clickAllowed accepts the debounce time, which defaults to 500 ms.
 */
package de.priraria.steuerphone2020.global.extensions

import android.view.View

private const val defaultDebounce = 500L

fun View.setDebounceOnClickListener(
    debounceTime: Long = defaultDebounce,
    listener: (v: View) -> Unit
) {
    this.setOnClickListener {
        if (DebounceSingleton.clickAllowed(debounceTime)) listener(it)
    }
}

/**
 * With a null listener, clicks still pass the debounce check but do nothing.
 */
fun View.setDebounceOnClickListener(listener: View.OnClickListener?) {
    this.setOnClickListener {
        if (DebounceSingleton.clickAllowed(defaultDebounce)) listener?.onClick(it)
    }
}
