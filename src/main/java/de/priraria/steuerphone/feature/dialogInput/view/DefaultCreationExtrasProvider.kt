package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides [CreationExtras] for ViewModel creation.
 *
 * Priority order:
 * 1. [extrasProducer] result if provided (explicit extras always take precedence)
 * 2. [ownerProducer] owner extras if owner implements [HasDefaultViewModelProviderFactory]
 * 3. Empty [CreationExtras] fallback
 */
class DefaultCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerProducer: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    /**
     * The extrasProducer result is non-null, so the owner is only resolved when no extrasProducer
     * was given.
     */
    override fun invoke(): CreationExtras =
        // If explicit extras producer is provided, use it
        extrasProducer?.invoke()
            ?: run {
                // Otherwise, try to get extras from the owner
                val owner = ownerProducer.value
                // Owners without a default factory get empty extras instead of failing.
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Fallback to empty extras
                    CreationExtras.Empty
                }
            }
}
