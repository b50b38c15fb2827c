/*
 * Chooses the ViewModelProvider.Factory for a ViewModel lookup. It prefers the lazily resolved
 * owner's default factory when the owner provides one.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

public class DefaultViewModelFactorySupplier public constructor(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    public override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        val activityOwner = storeOwner as? HasDefaultViewModelProviderFactory
        // If the owner does not implement HasDefaultViewModelProviderFactory, the fragment's own
        // default factory is used.
        return activityOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
