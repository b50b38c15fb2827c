/*
 * Wraps a one-argument Kotlin function as an Observer<Any?> and passes each value through an
 * unchecked cast. equals and hashCode compare the wrapped function, so adapters over the same
 * function are equal.
 */
package de.priraria.scanner.camera.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("unused")
internal class Camera1ObserverAdapter(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && this.functionDelegate == (other as FunctionAdapter).functionDelegate

    override fun hashCode(): Int = this.functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        (this.function as Function1<Any?,Unit>).invoke(value)
    }
}
