/*
 * Click handler that asks the fragment's view model to navigate back, whichever view was clicked.
 */
package de.priraria.steuerphone.feature.dialogSubpage

import android.view.View

class NavigateBackClick(private val fragment: DialogSubPageFragment): (View) -> Unit {

    override fun invoke(view: View) {

        fragment.viewModel.navigateBack()

    }

}
