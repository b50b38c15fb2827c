/*
 * An action that does nothing, for places that require a callback.
 */
package de.priraria.steuerphone.feature.dialogInput.view

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
