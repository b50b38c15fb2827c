/*
 * Callback that always returns the fragment given at construction.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.fragment.app.Fragment

class FragmentProvider2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
