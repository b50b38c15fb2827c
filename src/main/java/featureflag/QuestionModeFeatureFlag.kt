package featureflag

import javax.inject.Inject
import remoteconfig.RemoteConfigRepository

/**
 * The question mode feature flag: active while the remote feature configuration turns the question
 * mode on (its default configuration does).
 */
class QuestionModeFeatureFlag @Inject constructor(private val remoteConfigRepository: RemoteConfigRepository) {
    fun isActive(): Boolean = remoteConfigRepository.getAppFeatureConfig().features?.questionMode == true
}
