/*
 * Suspends and returns whatever getVastState yields, with no other work.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

suspend fun BaseDialogOverviewViewModel.loadDataAsState() = getVastState()
