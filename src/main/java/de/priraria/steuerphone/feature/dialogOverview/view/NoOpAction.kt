/*
 * A single shared action whose invoke does nothing.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

private object NoOpAction : () -> Unit {
    override fun invoke() { }
}
