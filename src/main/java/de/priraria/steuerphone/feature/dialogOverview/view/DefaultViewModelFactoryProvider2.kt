/*
 * Hands out the hosting activity's default view-model factory. Because it goes through
 * requireActivity, calling it while the fragment is not attached to an activity throws
 * IllegalStateException.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Liefert die Default-ViewModel-Factory der Activity (für Activity-scoped ViewModels).
 */
internal class DefaultViewModelFactoryProvider2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
