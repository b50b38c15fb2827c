/*
 * Returns the activity's ViewModel store at each call, so ViewModels kept in it are scoped to that
 * activity.
 */
package de.priraria.steuerphone.global.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
