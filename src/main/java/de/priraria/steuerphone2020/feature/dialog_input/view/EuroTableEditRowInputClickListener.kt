package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

/**
 * Requests the euro table navigation event when the navigation bar is clicked
 */
class EuroTableEditRowInputClickListener(val observer: EuroTableEditRowInputObserver) : View.OnClickListener {

    override fun onClick(view: View) {
        observer.fragment.requestEuroTableNavigationEvent()
    }
}
