/*
 * Declares a plausi view that only has to expose its underlying Android View.
 */
package de.priraria.steuerphone2020.feature.dialog_input

import android.view.View

interface IPlausiView {

    fun getView(): View
}
