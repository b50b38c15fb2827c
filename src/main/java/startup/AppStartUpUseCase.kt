package startup

import errors.AppException
import errors.HttpException
import exceptions.IntermediateExceptionService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pf.RetryableServiceError
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import remoteconfig.RemoteConfigRepository
import si.ClusterDownException

/**
 * The check before a login or a tax year's work: loads the app's feature configuration and the
 * tax year's server configuration and answers with what stands in the way (null: nothing).
 */
@Singleton
class AppStartUpUseCase @Inject constructor(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    private val exceptionService: IntermediateExceptionService = IntermediateExceptionService(),
) {
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    /** The check for [taxYear] (null: the current tax year). */
    suspend fun execute(taxYear: Int?): AppException? {
        val config = try {
            remoteConfigRepository.refreshRemoteConfig()
            remoteConfigRepository.loadAppConfig(taxYear ?: taxYearProvider.currentTaxYear())
        } catch (e: Exception) {
            // An ended session (419) goes to the screens' session-expiry handling, as any service call's.
            return (AppException.from(e) as? HttpException)?.takeIf { it.code == 419 } ?: RetryableServiceError(e.message, e)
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

    fun checkTaxYearAvailable(taxYear: Int, callback: (Boolean) -> Unit) = execute(taxYear) {
        if (it is HttpException) exceptionService.handle(it) else callback(it == null)
    }
}
