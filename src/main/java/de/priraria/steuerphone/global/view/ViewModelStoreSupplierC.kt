/*
 * Returns the activity's ViewModel store whenever invoked, tying the ViewModels held there to that
 * activity.
 */
package de.priraria.steuerphone.global.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplierC(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
