/*
 * Lists the reasons the filing button can be blocked; two of them carry license, tax-year or
 * family-license details.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

sealed class DialogOverviewFilingButtonError {
    object Anonymous : DialogOverviewFilingButtonError()
    data class FilingNotAllowed(val hasLicense: Boolean, val taxYear: Int) : DialogOverviewFilingButtonError()
    data class MaxFilingsReached(val isFamilyLicense: Boolean) : DialogOverviewFilingButtonError()
    object PendingSubmission : DialogOverviewFilingButtonError()
}
