/*
 * Returns the same fragment it was built with on every call.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment

internal class SelfFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
