/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on the first call.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelStoreSupplier public constructor(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    public override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
