/*
 * Converts a TaxDeclarationResult into a TaxCase info record, falling back to empty strings for
 * missing titles and id. The case status comes from the view states and the last filing time. A
 * retrieved assessment takes priority, then a filing more than 21 days old, then any filing, and
 * otherwise the case is still being edited.
 */
@file:JvmName("TaxDeclarationResultKt")

package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

import ds.CaseStatus
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationResponse.TaxDeclarationState as DeclarationState
import ds.TaxCase
import java.util.Date

private fun map(viewStates: List<TaxDeclarationViewState>, lastFiling: Long?): CaseStatus {
    // Adds 21 days of milliseconds to the filing time; with no filing the base is the current
    // time, so the age check below cannot pass.
    val now = (lastFiling ?: System.currentTimeMillis()).let { Date(it + 21 * 86_400_000L) }
    if (viewStates.any { it.equals(ViewStateName.TaxService, ViewStateValue.AssessmentRetrieved) }) return CaseStatus.AssessmentRetrieved
    // For example, a filing 30 days ago gives a cutoff 9 days in the past, so it counts as sent
    // long ago.
    if (now.before(Date())) return CaseStatus.SentLongAgo  // mehr als 21 Tage her
    if (lastFiling != null) return CaseStatus.Sent
    return CaseStatus.Editing
}

fun TaxDeclarationResult.mapToCase(): TaxCase {
    return TaxCase.TaxCaseInfo(
        displayTitle ?: title ?: "",
        taxYear,
        id ?: "",
        modifyDate,
        createDate,
        state == DeclarationState.OPENED || state == DeclarationState.LOCKED,
        map(viewStates ?: emptyList(), lastFiling)
    )
}
