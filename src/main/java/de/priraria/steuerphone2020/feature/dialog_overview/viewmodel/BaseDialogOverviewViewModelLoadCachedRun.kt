/*
 * Delegates to loadData in the given scope, omitting the second argument that the Let variant sets
 * to true.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun BaseDialogOverviewViewModel.loadCachedDataRun(scope: CoroutineScope) {
    loadData(scope)
}
