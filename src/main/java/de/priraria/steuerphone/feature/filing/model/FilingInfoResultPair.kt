/*
 * Pairs the FilingInfoResponse of self and partner and answers combined questions about them
 * through the hasPending and isAbaPossible helpers imported for that response type.
 */
package de.priraria.steuerphone.feature.filing.model

import de.priraria.core.network.api.modules.filing.entities.FilingInfoResponse
import de.priraria.steuerphone.feature.filing.hasPending
import de.priraria.steuerphone.feature.filing.isAbaPossible

class FilingInfoResultPair(val self: FilingInfoResponse? = null, val partner: FilingInfoResponse? = null) :
    CoupleInfoPair<FilingInfoResponse>(self, partner) {

    /**
     * True only when self is present and both responses report pending; a null partner yields
     * false, e.g. self pending with partner null gives false.
     */
    fun hasPending() =
        self?.let {
            self.hasPending() && partner?.hasPending() == true
        } ?: false

    /**
     * Same rule as hasPending: a missing self or partner, or either side not possible, gives
     * false.
     */
    fun isAbaPossible() =
        self?.let {
            self.isAbaPossible() && partner?.isAbaPossible() == true
        } ?: false

    companion object {
        /**
         * Lets a to b on two nullable responses build this class instead of a plain Pair, wherever
         * this extension is imported.
         */
        infix fun FilingInfoResponse?.to(partner: FilingInfoResponse?) = FilingInfoResultPair(this, partner)
    }
}
