/*
 * Supplies ViewModel creation extras: the given producer's result when it yields one, otherwise
 * the hosting activity's defaults, which requires an attached fragment.
 */
package de.priraria.scanner.camera.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        this.extrasProducer?.invoke() ?: this.fragment.requireActivity().defaultViewModelCreationExtras
}
