package featureflags

import javax.inject.Inject
import remoteconfig.RemoteConfigRepository

/** SteuerGPT: the overview's top bar shows its card while the remote feature config turns it on. */
class SteuerGptFeatureFlag @Inject constructor(private val remoteConfigRepository: RemoteConfigRepository) {
    fun isActive(): Boolean = remoteConfigRepository.getAppFeatureConfig().features?.steuerGpt == true
}
