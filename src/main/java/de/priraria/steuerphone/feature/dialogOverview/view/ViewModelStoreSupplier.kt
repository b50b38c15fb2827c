/*
 * Exposes the lazy owner's viewModelStore as a supplier, resolving the owner on the first invoke.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreSupplier(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
