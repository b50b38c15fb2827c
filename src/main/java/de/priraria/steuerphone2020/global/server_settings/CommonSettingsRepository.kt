/*
 * Stores five independent boolean flags in ICommonSharedPreferences, one key per flag. Each getter
 * reads its key with false as the fallback, so a flag that was never written reads as false. Each
 * setter writes only its own key, so setting one flag leaves the others unchanged.
 */
package de.priraria.steuerphone2020.global.server_settings

import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

class CommonSettingsRepository(
    private val commonSharedPreferences: ICommonSharedPreferences
) : ICommonSettingsRepository {
    override fun ignoreFilingPlausis(): Boolean =
        commonSharedPreferences.getBoolean(IGNORE_PLAUSIS_SP_KEY, false)

    override fun setIgnoreFilingPlausis(ignore: Boolean) {
        commonSharedPreferences.storeBoolean(IGNORE_PLAUSIS_SP_KEY, ignore)
    }

    override fun postIdentAlwaysIdentified(): Boolean =
        commonSharedPreferences.getBoolean(POSTIDENT_SP_KEY, false)

    override fun setPostIdentAlwaysIdentified(identified: Boolean) {
        commonSharedPreferences.storeBoolean(POSTIDENT_SP_KEY, identified)
    }

    override fun sendLogsViaEmail(): Boolean =
        commonSharedPreferences.getBoolean(SEND_LOGS_VIA_EMAIL, false)

    override fun setSendLogsViaEmail(sendEmail: Boolean) {
        commonSharedPreferences.storeBoolean(SEND_LOGS_VIA_EMAIL, sendEmail)
    }

    override fun allowSteuerAbgabe(): Boolean =
        commonSharedPreferences.getBoolean(ALLOW_STEUER_ABGABE, false)

    override fun setAllowSteuerAbgabe(isAllowed: Boolean) {
        commonSharedPreferences.storeBoolean(ALLOW_STEUER_ABGABE, isAllowed)
    }

    /**
     * Unlike the other flags, the setter comes first and is named deactivateFeedbackPopup. Its
     * matching getter is isFeedbackPopupDeactivated, and both use DEACTIVATE_FEEDBACK_POPUP.
     */
    override fun deactivateFeedbackPopup(deactivate: Boolean) {
        commonSharedPreferences.storeBoolean(DEACTIVATE_FEEDBACK_POPUP, deactivate)
    }

    override fun isFeedbackPopupDeactivated(): Boolean =
        commonSharedPreferences.getBoolean(DEACTIVATE_FEEDBACK_POPUP, false)

    /**
     * These key strings identify the stored values. If one is changed, flags already stored stay
     * under the old key, and the getter reads false until the flag is set again.
     */
    companion object {
        const val IGNORE_PLAUSIS_SP_KEY = "IGNORE_PLAUSIS_SP_KEY"
        const val POSTIDENT_SP_KEY = "POSTIDENT_SP_KEY"
        const val SEND_LOGS_VIA_EMAIL = "SEND_LOGS_VIA_EMAIL"
        const val ALLOW_STEUER_ABGABE = "ALLOW_STEUER_ABGABE"
        const val DEACTIVATE_FEEDBACK_POPUP = "DEACTIVATE_FEEDBACK_POPUP"
    }
}
