package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val provider: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    /**
     * Calls the provider on every invocation; the owner is never cached here.
     */
    override fun invoke(): ViewModelStoreOwner = provider()
}
