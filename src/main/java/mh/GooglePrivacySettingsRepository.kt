package mh

import javax.inject.Inject
import javax.inject.Singleton
import preferences.CommonSharedPreferences

/** The Google services whose data use the user must accept before the app loads them. */
enum class PrivacyServiceType {
    YOUTUBE,
}

/** Whether the user accepted a Google service's privacy terms (kept across starts). */
@Singleton
class GooglePrivacySettingsRepository @Inject constructor(private val prefs: CommonSharedPreferences) {

    fun isAccepted(type: PrivacyServiceType): Boolean = prefs.getBoolean(key(type), false)

    fun setAccepted(type: PrivacyServiceType, accepted: Boolean) = prefs.putBoolean(key(type), accepted)

    private fun key(type: PrivacyServiceType) = "GOOGLE_PRIVACY_ACCEPTED_${type.name}"
}
