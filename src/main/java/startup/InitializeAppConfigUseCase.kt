package startup

import javax.inject.Inject
import remoteconfig.RemoteConfigRepository
import server.ServerSettings

/** Loads the app's configuration anew (the feature config and the current tax year's app config), e.g. after the cluster was down. */
class InitializeAppConfigUseCase @Inject constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val serverSettings: ServerSettings,
) {
    suspend fun execute() {
        remoteConfigRepository.refreshRemoteConfig()
        remoteConfigRepository.applyAppConfig(remoteConfigRepository.loadAppConfig(serverSettings.currentTaxYear()))
    }
}
