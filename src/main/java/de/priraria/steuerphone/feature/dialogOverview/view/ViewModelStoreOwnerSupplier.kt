/*
 * Forwards each invoke directly to the wrapped supplier, adding no caching or checks.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerSupplier(
    private val provider: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider()
}
