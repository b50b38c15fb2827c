package featureflags

import javax.inject.Inject
import settings.CommonSettingsRepository

/**
 * The roster feature flag: while it is active, the box keeps the documents of the roster evaluation
 * ("Dienstplanauswertung"). The remote feature config has no key for it; it is the debug settings'
 * switch FLAG_R, off unless set there.
 */
class RoosterFeatureFlag @Inject constructor(private val commonSettingsRepository: CommonSettingsRepository) {
    fun isActive(): Boolean = commonSettingsRepository.getFlagR()
}
