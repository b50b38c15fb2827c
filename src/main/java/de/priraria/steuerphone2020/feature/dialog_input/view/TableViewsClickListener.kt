package de.priraria.steuerphone2020.feature.dialog_input.view

import android.view.View

/**
 * Requests the table navigation event when the navigation bar is clicked
 */
class TableViewsClickListener(val observer: TableViewsObserver) : View.OnClickListener {

    /**
     * This asks for the plain table navigation event, not the euro table one.
     */
    override fun onClick(view: View) {
        observer.fragment.requestTableNavigationEvent()
    }
}
