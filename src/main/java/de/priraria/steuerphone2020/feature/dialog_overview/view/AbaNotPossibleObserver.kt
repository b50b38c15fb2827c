/*
 * Shows each emitted message in a filing-not-possible info popup whose dismissal reloads the
 * fragment through AbaNotPossibleDismissAction.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R

internal class AbaNotPossibleObserver(private val fragment: DialogOverviewFragment) : Observer<String> {

    override fun onChanged(message: String) {
        fragment.showSimpleInfoPopup(message, R.string.filing_not_possible, clickListener = AbaNotPossibleDismissAction(fragment))
    }
}
