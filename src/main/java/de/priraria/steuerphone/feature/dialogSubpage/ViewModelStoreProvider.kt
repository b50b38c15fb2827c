package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.v0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {

    /**
     * The store is looked up again on every call rather than kept.
     */
    override fun invoke(): ViewModelStore = v0_2.a(owner).viewModelStore

}
