/*
 * Yields the ViewModelStore of a lazily resolved owner, which is resolved on the first request.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("unused")
class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
