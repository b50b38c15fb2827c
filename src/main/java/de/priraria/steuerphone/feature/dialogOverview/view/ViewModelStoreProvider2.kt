/*
 * Supplies the host activity's ViewModelStore, so ViewModels held there outlive this fragment; it
 * throws if the fragment is detached.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider2(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =  fragment.requireActivity().viewModelStore
}
