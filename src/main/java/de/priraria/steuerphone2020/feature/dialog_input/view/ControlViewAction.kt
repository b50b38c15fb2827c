package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.global.extensions.getYLocationOnScreen
import de.priraria.steuerphone2020.global.view.BaseActivity

/**
 * Helper class to scroll up the view, if the new control is in the lower half of the current screen
 */
internal class ControlViewAction(private val fragment: DialogInputFragment) : (IControlView?) -> Unit {

    override fun invoke(view: IControlView?) {

        view?.getRootControlView()?.also {

            // The view must lie below mid-screen: with a display height of 2000, a y position
            // above 1000 triggers the scroll.
            if (it.getYLocationOnScreen() > (fragment.activity as BaseActivity).displayHeight / 2) {

                it.handler.postDelayed({

                    // Skipped while another scroll call is running.
                    if (!fragment.isScrolling) {

                        fragment.isScrolling = true
                        fragment.scrollView.smoothScrollBy(0, fragment.newControlScrollUpDistance)
                        fragment.scrollView.postDelayed({ fragment.isScrolling = false }, 250)
                    }
                }, 250)
            }
        }
    }
}
