/*
 * Turns the companion's newInstance into a function value that builds a saving dialog around the
 * given callback.
 */
package de.priraria.steuerphone.global.view

import de.priraria.steuerphone.feature.anonymous.AnonymousSavingDialogFragment

internal class SavingDialogFactoryRef(private val receiver: AnonymousSavingDialogFragment.Companion) :
    (() -> Unit) -> AnonymousSavingDialogFragment {
    override fun invoke(callback: () -> Unit): AnonymousSavingDialogFragment =
        receiver.newInstance(callback)
}
