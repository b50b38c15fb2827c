/*
 * Turns a Kotlin function into a LiveData observer for any value type and calls it with each
 * change through an unchecked cast. Two adapters are equal exactly when they wrap the same
 * function delegate.
 */
package de.priraria.scanner.camera.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("unused")
internal class AbstractCameraObserverAdapter(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && this.functionDelegate == (other as FunctionAdapter).functionDelegate

    override fun hashCode(): Int = this.functionDelegate.hashCode()

    override fun onChanged(value: Any?) {
        (this.function as Function1<Any?,Unit>).invoke(value)
    }
}
