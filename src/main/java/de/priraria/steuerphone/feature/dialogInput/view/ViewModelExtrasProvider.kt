/*
 * Produces CreationExtras by first trying the optional producer and then the default extras of the
 * lazily resolved owner. If neither is available, it falls back to CreationExtras.Empty.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class ViewModelExtrasProvider public constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    public override fun invoke(): CreationExtras {
        // The producer's result is used only when non-null, otherwise the owner is consulted.
        extrasProducer?.invoke()?.let { return it }
        val storeOwner = owner.value
        val activityOwner = storeOwner as? HasDefaultViewModelProviderFactory
        return if (activityOwner != null) activityOwner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
