package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

/**
 * Requests the euro table navigation event when the navigation bar is clicked
 */
class EuroTableEditOverViewClickListener(val observer: EuroTableEditOverViewObserver) : View.OnClickListener {

    /**
     * Every click forwards to the fragment, and the clicked view is not inspected.
     */
    override fun onClick(view: View) {
        observer.fragment.requestEuroTableNavigationEvent()
    }
}
