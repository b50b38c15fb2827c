/*
 * Supplies ViewModel creation extras for a fragment: the given producer's result when present,
 * otherwise the hosting activity's default extras.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
