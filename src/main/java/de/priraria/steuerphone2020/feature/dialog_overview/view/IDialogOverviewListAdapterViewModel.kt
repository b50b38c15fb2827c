package de.priraria.steuerphone2020.feature.dialog_overview.view

/**
 * What the overview list adapter (DialogOverviewListAdapter) calls on its view model from the rows
 * it binds.
 */
interface IDialogOverviewListAdapterViewModel {

    fun cancelPendingABA()

    fun showHint(hintText: String)

    fun onDivaLinkClicked()
}
