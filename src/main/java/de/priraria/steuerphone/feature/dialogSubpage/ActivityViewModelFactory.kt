/*
 * Yields the hosting activity's default ViewModel factory; requireActivity throws unless the
 * fragment is attached.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
