/*
 * Returns the fragment it was built with, the same instance every call.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import androidx.fragment.app.Fragment

class FragmentGetter(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
