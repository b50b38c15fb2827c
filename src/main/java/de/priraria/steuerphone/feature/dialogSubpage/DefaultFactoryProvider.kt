/*
 * Supplies the ViewModel factory for a lazily resolved store owner, using the owner's default
 * factory when it has one and the fragment's otherwise.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryProvider (
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * Reading owner.value here rather than at construction means the owner is resolved only when a
     * factory is first requested.
     */
    override fun invoke(): ViewModelProvider.Factory = owner.value.let {
        (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }

}
