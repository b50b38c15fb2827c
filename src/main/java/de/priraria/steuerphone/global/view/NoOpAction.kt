/*
 * Callback that does nothing, for places that require an action but need no effect.
 */
package de.priraria.steuerphone.global.view

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
