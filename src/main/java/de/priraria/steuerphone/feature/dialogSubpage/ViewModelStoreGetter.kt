/*
 * Resolves the lazy owner, created on first access and reused afterwards, and returns that owner's
 * ViewModelStore.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreGetter(
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer.value
        return owner.viewModelStore
    }
}
