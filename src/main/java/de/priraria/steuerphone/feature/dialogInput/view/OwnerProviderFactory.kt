/*
 * Wraps a lambda as a provider; each call runs the lambda again and does not cache the owner.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProviderFactory(private val factory: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = factory()
}
