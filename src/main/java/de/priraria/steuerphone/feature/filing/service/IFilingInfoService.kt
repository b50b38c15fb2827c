/*
 * Declares the contract for loading filing information for a tax year. Results come back from
 * suspend calls that take a forceReload switch, and also through nullable current assessment and
 * deadline properties and two StateFlows that callers read or collect.
 */
package de.priraria.steuerphone.feature.filing.service

import de.priraria.core.network.api.modules.filing.entities.Bescheid
import de.priraria.core.network.api.modules.filing.entities.Deadline
import de.priraria.steuerphone.feature.filing.model.FilingInfoResultPair
import de.priraria.steuerphone.feature.filing.model.ParsedFilingInfoModelPair
import kotlinx.coroutines.flow.StateFlow

interface IFilingInfoService {

    fun getFirstNameForFiling(forPartner: Boolean): String

    suspend fun loadDialogOverviewFilingInfoPair(
        taxYear: Int,
        forceReload: Boolean
    )
    fun reset()
    val currentAssessment: Bescheid?
    val currentDeadline: Deadline?

    val parsedFilingInfoModelPairFlow: StateFlow<ParsedFilingInfoModelPair?>
    val filingNearToDeadlineFlow: StateFlow<String?>

    suspend fun getFilingInfoResultPair(
        taxYear: Int,
        forceReload: Boolean
    ): FilingInfoResultPair
}
