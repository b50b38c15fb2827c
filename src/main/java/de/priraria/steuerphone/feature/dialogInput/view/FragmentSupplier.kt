/*
 * Returns the fragment it was constructed with on every call.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment

public class FragmentSupplier public constructor(private val fragment: Fragment) : () -> Fragment {
    public override fun invoke(): Fragment {
        return fragment
    }
}
