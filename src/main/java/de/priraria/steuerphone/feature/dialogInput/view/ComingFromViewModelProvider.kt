/*
 * Builds the fragment's DialogInputViewModel through an AssistedViewModelFactory that draws on the
 * given DialogInputFragment.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dialoginput.DialogInputViewModel

class ComingFromViewModelProvider(private val owner: Fragment, private val fragment: DialogInputFragment) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val factory = AssistedViewModelFactory(fragment)
        // The provider is scoped to owner, so repeated calls for the same owner return the stored
        // instance rather than a new one.
        return ViewModelProvider(owner, factory).get(DialogInputViewModel::class.java)
    }
}
