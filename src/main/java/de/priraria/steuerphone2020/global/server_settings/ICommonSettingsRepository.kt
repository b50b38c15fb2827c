/*
 * Contract for five boolean settings, each exposed as a getter and setter pair.
 * CommonSettingsRepository implements it over shared preferences, with every flag defaulting to
 * false.
 */
package de.priraria.steuerphone2020.global.server_settings

interface ICommonSettingsRepository {
    fun ignoreFilingPlausis(): Boolean
    fun setIgnoreFilingPlausis(ignore: Boolean)
    fun postIdentAlwaysIdentified(): Boolean
    fun setPostIdentAlwaysIdentified(identified: Boolean)
    fun sendLogsViaEmail(): Boolean
    fun setSendLogsViaEmail(sendEmail: Boolean)
    fun allowSteuerAbgabe(): Boolean
    fun setAllowSteuerAbgabe(isAllowed: Boolean)
    fun deactivateFeedbackPopup(deactivate: Boolean)
    fun isFeedbackPopupDeactivated(): Boolean
}
