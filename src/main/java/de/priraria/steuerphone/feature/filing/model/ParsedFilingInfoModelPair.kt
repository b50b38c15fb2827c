/*
 * Pairs the ParsedFilingInfoModel of self and partner and answers questions over whichever of the
 * two are present. The null-free list is built once at construction, so every check ignores an
 * absent side.
 */
package de.priraria.steuerphone.feature.filing.model

import de.priraria.core.network.api.modules.filing.entities.SentTaxDeclarationInfo
import de.priraria.steuerphone.feature.dialogOverview.model.ParsedFilingInfoModel

class ParsedFilingInfoModelPair(
    val self: ParsedFilingInfoModel? = null,
    val partner: ParsedFilingInfoModel? = null,
) : CoupleInfoPair<ParsedFilingInfoModel>(self, partner) {

    // Only the infos that are present
    private val modelList = listOfNotNull(self, partner)

    /**
     * True if at least one present model has its sent declaration info at PENDING; with no models
     * present it is false.
     */
    fun containsAbaPending() =
        modelList.any {
            it.sentTaxDeclarationInfo == SentTaxDeclarationInfo.PENDING
        }

    fun isEmpty() = modelList.isEmpty()

    /**
     * Exactly one side present, e.g. self set and partner null gives a list of size 1, so true;
     * both present gives false.
     */
    fun isSingleInfo() = modelList.count() == 1 && !isEmpty()

    companion object {
        // Lets a to b on two nullable models build this pair when imported.
        infix fun ParsedFilingInfoModel?.to(partner: ParsedFilingInfoModel?) = ParsedFilingInfoModelPair(this, partner)
    }
}
