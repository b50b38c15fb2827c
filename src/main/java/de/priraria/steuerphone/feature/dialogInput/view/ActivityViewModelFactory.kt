/*
 * Supplies the host activity's default ViewModel factory, so view models can be created with the
 * activity's factory.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
