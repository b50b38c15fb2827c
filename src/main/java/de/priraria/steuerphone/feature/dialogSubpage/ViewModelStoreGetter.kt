package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStore
import lv.k_2

class ViewModelStoreGetter(
    private val `$ownerProducer`: k_2
) : Function0<ViewModelStore> {
    /**
     * Resolves the owner anew on every call; nothing is cached here.
     */
    override fun invoke(): ViewModelStore {
        val owner = `$ownerProducer`.value
        return owner.viewModelStore
    }
}
