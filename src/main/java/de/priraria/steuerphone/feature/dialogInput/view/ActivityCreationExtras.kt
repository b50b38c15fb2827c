/*
 * Supplies ViewModel creation extras, taking them from the optional provider and otherwise from
 * the fragment's host activity defaults.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val extrasProvider: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
