/*
 * Reads and writes single debug and user switches as named keys in CommonSharedPreferences, with
 * false or an empty string as every key's default. Each getter reads the preferences again on
 * every call, so it sees the last write. A setter is tied to its getter only by the shared key
 * string: setShow, for example, writes REVIEW_PROMPT, which isSettingA reads.
 */
package settings

import javax.inject.Inject
import javax.inject.Singleton
import preferences.CommonSharedPreferences

/**
 * The settings of the debug settings screen and the few user settings, kept in
 * [CommonSharedPreferences].
 */
@Singleton
class CommonSettingsRepository @Inject constructor(private val prefs: CommonSharedPreferences) {

    /**
     * Off until the key is written true; hasSettings follows it.
     */
    fun isDebugMode(): Boolean = prefs.getBoolean(DEBUG_MODE, false)

    /** The settings menu entry shows in debug mode. */
    fun hasSettings(): Boolean = isDebugMode()

    /**
     * Shares its key with setIgnored, which writes it through setIgnoreFilingPlausis.
     */
    fun ignoreFilingPlausis(): Boolean = prefs.getBoolean(IGNORE_PLAUSIS, false)

    fun setIgnoreFilingPlausis(ignore: Boolean) = prefs.putBoolean(IGNORE_PLAUSIS, ignore)

    /** The purchase check stays in force: no setting turns it off. */
    fun shouldIgnorePurchase(): Boolean = false

    /**
     * Written by setIdentified; false while never set.
     */
    fun isUserIdentified(): Boolean = prefs.getBoolean(POSTIDENT_IDENTIFIED, false)

    fun isSettingEnabled(): Boolean = prefs.getBoolean(PRINT_SETTING, false)

    fun isNewTaxYearRules(): Boolean = prefs.getBoolean(NEW_TAX_YEAR_RULES, false)

    /**
     * Each assignment writes the key, and each read fetches it again.
     */
    var recruitCustomersSeen: Boolean
        get() = prefs.getBoolean(RECRUIT_CUSTOMERS_SEEN, false)
        set(value) = prefs.putBoolean(RECRUIT_CUSTOMERS_SEEN, value)

    /**
     * Each of these flags stores a boolean under "FLAG_" plus its letter, read back by the getter
     * of the same letter.
     */
    fun getFlagP(): Boolean = prefs.getBoolean("FLAG_P", false)
    fun setFlagP(value: Boolean) = prefs.putBoolean("FLAG_P", value)
    fun getFlagL(): Boolean = prefs.getBoolean("FLAG_L", false)
    fun setFlagL(value: Boolean) = prefs.putBoolean("FLAG_L", value)
    fun getFlagN(): Boolean = prefs.getBoolean("FLAG_N", false)
    fun setFlagN(value: Boolean) = prefs.putBoolean("FLAG_N", value)
    fun getFlagQ(): Boolean = prefs.getBoolean("FLAG_Q", false)
    fun setFlagQ(value: Boolean) = prefs.putBoolean("FLAG_Q", value)
    fun getFlagR(): Boolean = prefs.getBoolean("FLAG_R", false)
    fun setFlagR(value: Boolean) = prefs.putBoolean("FLAG_R", value)

    /** Flags X, M and G hold a raw value ("" = the feature flag decides). */
    fun getFlagXValue(): String = prefs.getString("FLAG_X", "") ?: ""
    /**
     * Stores the raw string; the getters turn a missing key into "".
     */
    fun setFlagXValue(value: String) = prefs.putString("FLAG_X", value)
    fun getFlagMValue(): String = prefs.getString("FLAG_M", "") ?: ""
    fun setFlagMValue(value: String) = prefs.putString("FLAG_M", value)
    fun getFlagGValue(): String = prefs.getString("FLAG_G", "") ?: ""
    fun setFlagGValue(value: String) = prefs.putString("FLAG_G", value)

    /**
     * Only these keys are constants; the others are string literals repeated in their getter and
     * setter.
     */
    private companion object {
        const val DEBUG_MODE = "DEBUG_MODE"
        const val IGNORE_PLAUSIS = "IGNORE_PLAUSIS_SP_KEY"
        const val POSTIDENT_IDENTIFIED = "POSTIDENT_SP_KEY"
        const val PRINT_SETTING = "PRINT_SETTING"
        const val NEW_TAX_YEAR_RULES = "NEW_TAX_YEAR_RULES"
        const val RECRUIT_CUSTOMERS_SEEN = "RECRUIT_CUSTOMERS_SEEN"
    }

    /** The debug settings' switches; each getter reads the key its setter writes. */
    fun isCommonFlag(): Boolean = prefs.getBoolean("ALLOWED_FLAG", false)
    /**
     * Writes the key that isCommonFlag reads.
     */
    fun setAllowedFlag(value: Boolean) = prefs.putBoolean("ALLOWED_FLAG", value)
    fun setIgnored(value: Boolean) = setIgnoreFilingPlausis(value)
    fun setIdentified(value: Boolean) = prefs.putBoolean(POSTIDENT_IDENTIFIED, value)
    /**
     * isSettingLegacy reads the logging key that setAllowDebugLogging writes.
     */
    fun isSettingLegacy(): Boolean = prefs.getBoolean("ALLOW_DEBUG_LOGGING", false)
    fun setAllowDebugLogging(value: Boolean) = prefs.putBoolean("ALLOW_DEBUG_LOGGING", value)
    /**
     * Paired by key: isSettingA with setShow, isSettingB with setSendEmail, isSettingN with
     * setDebugValue.
     */
    fun isSettingA(): Boolean = prefs.getBoolean("REVIEW_PROMPT", false)
    fun setShow(value: Boolean) = prefs.putBoolean("REVIEW_PROMPT", value)
    fun isSettingB(): Boolean = prefs.getBoolean("ANALYTICS", false)
    fun setSendEmail(value: Boolean) = prefs.putBoolean("ANALYTICS", value)
    fun isSettingN(): Boolean = prefs.getBoolean("MOCK_DATA", false)
    fun setDebugValue(value: Boolean) = prefs.putBoolean("MOCK_DATA", value)
    /**
     * isSettingR and setDeactivated share SESSION_TIMEOUT, so a true written by setDeactivated
     * reads back as true.
     */
    fun isSettingR(): Boolean = prefs.getBoolean("SESSION_TIMEOUT", false)
    fun setDeactivated(value: Boolean) = prefs.putBoolean("SESSION_TIMEOUT", value)
    /**
     * STRICT_MODE pairs isSettingS with setFlagValue; NETWORK_LOGGING pairs isSettingT with
     * setEnabled.
     */
    fun isSettingS(): Boolean = prefs.getBoolean("STRICT_MODE", false)
    fun setFlagValue(value: Boolean) = prefs.putBoolean("STRICT_MODE", value)
    fun isSettingT(): Boolean = prefs.getBoolean("NETWORK_LOGGING", false)
    fun setEnabled(value: Boolean) = prefs.putBoolean("NETWORK_LOGGING", value)
    /**
     * FORCE_UPDATE is read by isSettingU and written by setAllowedUpdate.
     */
    fun isSettingU(): Boolean = prefs.getBoolean("FORCE_UPDATE", false)
    fun setAllowedUpdate(value: Boolean) = prefs.putBoolean("FORCE_UPDATE", value)
    /**
     * Has no key of its own; it returns what shouldCrash reads.
     */
    fun isSettingW(): Boolean = shouldCrash()
    /**
     * REMOTE_CONFIG, TUTORIAL and DEMO_MODE pair isSettingX, isSettingY and isSettingZ with
     * setFlagEnabled, setIgnoredFlag and setDisabled, in that order.
     */
    fun isSettingX(): Boolean = prefs.getBoolean("REMOTE_CONFIG", false)
    fun setFlagEnabled(value: Boolean) = prefs.putBoolean("REMOTE_CONFIG", value)
    fun isSettingY(): Boolean = prefs.getBoolean("TUTORIAL", false)
    fun setIgnoredFlag(value: Boolean) = prefs.putBoolean("TUTORIAL", value)
    fun isSettingZ(): Boolean = prefs.getBoolean("DEMO_MODE", false)
    fun setDisabled(value: Boolean) = prefs.putBoolean("DEMO_MODE", value)
    fun isFeatureEnabled(): Boolean = prefs.getBoolean("NEW_DESIGN", false)
    fun setFeatureEnabled(value: Boolean) = prefs.putBoolean("NEW_DESIGN", value)
    fun isOnboardingEnabled(): Boolean = prefs.getBoolean("ONBOARDING", false)
    fun setOnboardingEnabled(value: Boolean) = prefs.putBoolean("ONBOARDING", value)
    fun setResetFlag(value: Boolean) = prefs.putBoolean("RESET", value)
    /** The debug switch that lets five taps on the side menu's version crash the app (a test of the crash reports). */
    fun shouldCrash(): Boolean = prefs.getBoolean("SHOULD_CRASH", false)
    /**
     * Writes the key that shouldCrash reads, and so also sets what isSettingW returns.
     */
    fun setShouldCrash(shouldCrash: Boolean) = prefs.putBoolean("SHOULD_CRASH", shouldCrash)
}
