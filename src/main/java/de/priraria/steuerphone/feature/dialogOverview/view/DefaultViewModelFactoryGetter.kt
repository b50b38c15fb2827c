/*
 * Returns the host activity's default ViewModelProvider.Factory, resolved only when invoked, so
 * the fragment must be attached at call time rather than at construction.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryGetter(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
