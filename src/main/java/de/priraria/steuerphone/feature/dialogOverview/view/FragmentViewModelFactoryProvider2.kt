/*
 * Chooses the ViewModelProvider.Factory at call time, after first resolving the lazy store owner.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class FragmentViewModelFactoryProvider2(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is forced only here, so constructing this provider never resolves the owner.
        val storeOwner = owner.value
        // Prefer the owner's default factory, fall back to the fragment's one
        return if (storeOwner is HasDefaultViewModelProviderFactory) storeOwner.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory else fragment.defaultViewModelProviderFactory
    }
}
