/*
 * Supplies CreationExtras for building a ViewModel: a given producer's extras win, else the
 * owner's default extras, else CreationExtras.Empty.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultCreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The producer returns a non-null CreationExtras, so the fallback runs only when no
        // producer was passed at all.
        return extrasProducer?.invoke() ?: run {
            // Owner resolved from the lazy delegate only when no producer supplied extras
            val storeOwner = owner.value
            if (storeOwner is HasDefaultViewModelProviderFactory) {
                storeOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
    }
}
