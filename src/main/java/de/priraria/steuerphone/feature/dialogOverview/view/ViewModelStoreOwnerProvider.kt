/*
 * Delegates to another ViewModelStoreOwner supplier, calling it anew on every invoke without
 * caching.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(
    private val provider: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
