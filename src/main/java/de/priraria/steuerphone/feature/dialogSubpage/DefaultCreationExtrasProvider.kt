/*
 * Produces the CreationExtras for a view model: an explicit producer wins, then the owner's
 * default extras, then CreationExtras.Empty.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

class DefaultCreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        var extras: CreationExtras? = null
        if (extrasProducer != null) {
            extras = extrasProducer.invoke()
            if (extras != null) {
                return extras
            }
        }
        // The lazy owner is resolved only here, when no explicit extras came back; an owner
        // without HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
        val owner = ownerProducer.value
        extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else CreationExtras.Empty
        return extras
    }
}
