/*
 * Delegates to the wrapped producer on every call and does no caching, so each call may return a
 * different owner.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelOwnerSupplier public constructor(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    public override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
