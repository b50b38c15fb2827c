package de.priraria.steuerphone.feature.onboarding.view

import base.BaseFragment
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel

/** The base of the onboarding's pages: the activity's spinner while the page loads, and the keyboard's height. */
abstract class NavigationState : BaseFragment() {

    /** Shows the activity's spinner over the page ([explanationList]: what is being done, for pages that tell it). */
    open fun showProgress(explanationList: ArrayList<ProgressExplanationModel>? = null) {
        baseActivity?.showLoading()
    }

    fun hideProgress() {
        baseActivity?.hideLoading()
    }

    /** Called with the keyboard's height when it opens (0 when it closes). */
    open fun onKeyboardHeightChanged(height: Int) {}
}
