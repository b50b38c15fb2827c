/*
 * Exposes the companion's newInstance as a plain function from callback to dialog, so it can be
 * passed wherever such a factory function is expected.
 */
package de.priraria.steuerphone.global.view

import de.priraria.steuerphone.feature.anonymous.AnonymousRequiredSavingDialogFragment

internal class RequiredSavingDialogFactoryRef(private val receiver: AnonymousRequiredSavingDialogFragment.Companion) :
    (() -> Unit) -> AnonymousRequiredSavingDialogFragment {
    override fun invoke(callback: () -> Unit): AnonymousRequiredSavingDialogFragment =
        receiver.newInstance(callback)
}
