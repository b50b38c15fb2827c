package startup

import errors.AppException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pf.RetryableServiceError
import qh.CoroutineDispatchers
import remoteconfig.RemoteConfigRepository
import server.ServerSettings
import si.ClusterDownException

/**
 * The check before a login or a tax year's work: loads the app's feature configuration and the
 * tax year's server configuration and answers with what stands in the way (null: nothing).
 */
@Singleton
class AppStartUpUseCase @Inject constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val serverSettings: ServerSettings,
    dispatchers: CoroutineDispatchers,
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    /** The check for [taxYear] (null: the current tax year). */
    suspend fun execute(taxYear: Int?): AppException? {
        val config = try {
            remoteConfigRepository.refreshRemoteConfig()
            remoteConfigRepository.loadAppConfig(taxYear ?: serverSettings.currentTaxYear())
        } catch (e: Exception) {
            return RetryableServiceError(e.message, e)
        }
        remoteConfigRepository.applyAppConfig(config)
        val info = config.androidApp?.startupInfo ?: config.common?.startupInfo
        return when {
            config.androidApp?.isStartupBlocked == true ||
                remoteConfigRepository.getAppFeatureConfig().common?.startupBlocked == true -> RetryableServiceError(info)
            info != null -> ClusterDownException(info)
            else -> null
        }
    }

    /** The check, answered on the main thread. */
    fun execute(taxYear: Int?, callback: (AppException?) -> Unit) {
        scope.launch { callback(execute(taxYear)) }
    }

    fun checkClusterAvailability(taxYear: Int, callback: (AppException?) -> Unit) = execute(taxYear, callback)

    fun checkDialog(taxYear: Int, onCheck: (AppException?) -> Unit) = execute(taxYear, onCheck)

    fun checkTaxYearAvailable(taxYear: Int, callback: (Boolean) -> Unit) = execute(taxYear) { callback(it == null) }
}
