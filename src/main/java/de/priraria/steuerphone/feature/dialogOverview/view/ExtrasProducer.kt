package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The lazy owner is only resolved when no producer is given, so it is never forced otherwise.
 */
class ExtrasProducer(
    private val producer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // Uses the given producer first, then the owner's default extras, then empty extras.
    override fun invoke() =
        producer?.invoke()
            ?: (owner.value.run { this as? HasDefaultViewModelProviderFactory }?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty)
}
