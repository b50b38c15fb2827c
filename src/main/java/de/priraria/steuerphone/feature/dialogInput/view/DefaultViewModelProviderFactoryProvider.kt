/*
 * Supplies a ViewModelProvider.Factory on each call by reading the owner from ownerProducer, which
 * is resolved once and then cached, and using that owner's default factory when it implements
 * HasDefaultViewModelProviderFactory.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Provides the default ViewModelProvider.Factory of the owner, falling back to
 * the fragment's own default factory.
 */
class DefaultViewModelProviderFactoryProvider(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        } else {
            // Owners that do not implement HasDefaultViewModelProviderFactory get the fragment's
            // default factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
