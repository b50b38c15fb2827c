/*
 * Delegates to loadData in the given scope, passing true as the second argument.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import kotlinx.coroutines.CoroutineScope

suspend fun BaseDialogOverviewViewModel.loadCachedDataLet(scope: CoroutineScope) {
    loadData(scope, true)
}
