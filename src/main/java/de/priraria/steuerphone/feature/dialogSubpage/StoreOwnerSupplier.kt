/*
 * Forwards each call to the wrapped provider, so the store owner is resolved anew on every
 * invocation.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(private val provider: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = provider()

}
