/*
 * Supplies the CreationExtras for building a ViewModel, preferring an explicit provider and
 * otherwise falling back to the owner's default extras.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val provider: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
): () -> CreationExtras {

    /**
     * A null provider, or one that returns null, falls back to the lazily resolved owner; an owner
     * without default extras yields CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = provider?.invoke() ?: owner.value.let {
        (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }

}
