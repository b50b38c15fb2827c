package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val provider: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * Falls back to the activity's extras only when no provider is given; that path needs an
     * attached fragment.
     */
    override fun invoke(): CreationExtras = provider?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
