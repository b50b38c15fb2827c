/*
 * Wraps a no-argument function so that each call to this object runs it once.
 */
package de.priraria.steuerphone.global.view

internal class FunctionInvokeAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
