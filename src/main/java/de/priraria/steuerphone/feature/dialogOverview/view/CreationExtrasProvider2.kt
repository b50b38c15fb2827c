/*
 * Supplies CreationExtras for building a view model, falling back through three sources in order.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Because of the elvis chain, the lazy owner is only resolved when provider is null or returns
 * null.
 */
private class CreationExtrasProvider2(
    private val provider: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    // Explicit extras first, then the owner's defaults, else empty extras
    override fun invoke(): CreationExtras = provider?.invoke()
        ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
