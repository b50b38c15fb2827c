/*
 * Calls the producer on each invocation; a result that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerGetter(
    private val ownerProducer: Function0<Any>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
