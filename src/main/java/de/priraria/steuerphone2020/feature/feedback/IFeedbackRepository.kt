/*
 * Contract for persisted feedback state: an app session counter, a shown flag, and ignore counts
 * per tax year.
 */
package de.priraria.steuerphone2020.feature.feedback

interface IFeedbackRepository {

    val isMoreThanFiveSessionOpens: Boolean

    fun incrementAppSessionCounter()

    var isFeedbackShown : Boolean

    fun incrementFeedbackIgnoredCounter(taxYear: Int)

    fun getIgnoredCount(taxYear: Int): Int

}
