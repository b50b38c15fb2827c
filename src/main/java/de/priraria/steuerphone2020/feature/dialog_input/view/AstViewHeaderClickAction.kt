/*
 * Forwards a click on a header view to the ad view's click listener, if one is set.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

class AstViewHeaderClickAction(private val view: VastAdView) : (View) -> Unit {

    override fun invoke(it: View) {
        view.clickListener?.invoke()
    }


}
