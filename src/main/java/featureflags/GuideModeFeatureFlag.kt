package featureflags

import javax.inject.Inject
import remoteconfig.RemoteConfigRepository

/** The guide mode ("SteuerGuide"): a new declaration is then filled in step by step, as the remote feature config says. */
class GuideModeFeatureFlag @Inject constructor(private val remoteConfigRepository: RemoteConfigRepository) {
    fun isEnabled(taxYear: Int): Boolean = remoteConfigRepository.getAppFeatureConfig().features?.steuerGuide == true
}
