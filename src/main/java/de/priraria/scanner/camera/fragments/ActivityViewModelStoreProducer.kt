/*
 * Returns the hosting activity's ViewModelStore, so ViewModels created through it are shared with
 * the activity.
 */
package de.priraria.scanner.camera.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = this.fragment.requireActivity().viewModelStore
}
