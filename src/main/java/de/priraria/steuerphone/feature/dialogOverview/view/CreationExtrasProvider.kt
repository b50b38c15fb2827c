/*
 * Supplies creation extras for a view model. It uses the given function's result when a function
 * is set, and otherwise falls back to the hosting activity's defaults.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
