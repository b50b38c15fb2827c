/*
 * Returns the ViewModelStore of a lazily resolved owner; the owner is created on the first
 * invocation and reused after that.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentViewModelStoreGetter(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value
        .viewModelStore
}
