/*
 * Returns the ViewModelStore of a lazily held owner, so the owner is resolved on the first call.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {

    override fun invoke(): ViewModelStore = owner.value.viewModelStore

}
