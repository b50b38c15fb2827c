package featureflags

import remoteconfig.RemoteConfigRepository

/** The switches of the remote feature config that the screens ask. */
object FeatureFlags {
    /** The ident's "yes" option (on unless the remote config turns it off). */
    fun isEnabled(remoteConfigRepository: RemoteConfigRepository): Boolean =
        remoteConfigRepository.getAppFeatureConfig().ident?.yes ?: true
}
