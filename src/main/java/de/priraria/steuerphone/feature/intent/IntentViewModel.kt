/*
 * Signs a user in with a temporary ticket and a membership string, then records the resulting
 * login state across several repositories. loginWithTmpTicket runs the startup use case, stores a
 * server config built from the membership, clears any active session's data, and calls the login
 * repository. On success it saves the email, resets a counter, checks the AVV agreement, applies
 * the SteuerBox and finance flags, registers the login for feedback and notifies resultHandler.
 * Every failure path calls onException instead, and resultHandler is not called on those paths.
 */
package de.priraria.steuerphone.feature.intent

import de.priraria.core.network.api.ResultStatus
import de.priraria.core.network.api.modules.membership.entities.AgreementDocumentType
import de.priraria.core.network.api.modules.membership.entities.AgreementStatus
import de.priraria.core.network.api.modules.membership.entities.CustomerAgreementStatus
import de.priraria.core.network.api.modules.membership.entities.LoginResponse
import de.priraria.core.network.api.modules.membership.entities.ResultState
import de.priraria.core.network.api.modules.membership.entities.SteuerBoxState
import de.priraria.core.network.api.modules.on4u.entities.CheckSerialNumberResponse
import de.priraria.steuerphone.core.settings.model.ServerConfig
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.feature.base.BaseViewModel
import refund.RefundService as TaxSavingRepository
import taxdeclaration.TaxDeclarationStateRepository
import purchase.PurchaseManager
import on4u.On4uService
import loginlistener.QuickLoginListener
import startup.AppStartUpUseCase
import banking.SteuerBoxBankingRepository
import avv.AvvContractService
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import cache.CacheRepository
import dialogdata.DialogRepository
import domain.DeclarationRepository
import mainpage.MainPageInfoService
import repository.BookmarkRepository
import vast.VastService
import feedback.FeedbackRepository
import serversettings.ServerSettingsRepository
import loginrepository.LoginRepository
import preferences.CommonSharedPreferences
import preferences.SecureSharedPreferences
import session.SessionHandler2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies every constructor dependency. taxDeclarationStateRepository, dispatchers and
 * sessionHandler go only to BaseViewModel, so clearOldSession reaches sessionHandler and
 * taxDeclarationStateRepository through the base class.
 */
@HiltViewModel
class IntentViewModel @Inject constructor(
    var appStartUpUseCase: AppStartUpUseCase,
    private val taxYearProvider: TaxYearProvider,
    private var loginRepository: LoginRepository,
    private var serverSettingsRepository: ServerSettingsRepository,
    private val secureSharedPreferences: SecureSharedPreferences,
    private val commonSharedPreferences: CommonSharedPreferences,
    private val steuerBoxBankingRepository: SteuerBoxBankingRepository,
    private val feedbackRepository: FeedbackRepository,
    private val taxSavingRepository: TaxSavingRepository,
    private val on4uService: On4uService,
    taxDeclarationStateRepository: TaxDeclarationStateRepository,
    private val avvContractService: AvvContractService,
    private val cacheRepository: CacheRepository,
    private val filingInfoService: IFilingInfoService,
    private val purchaseManager: PurchaseManager,
    private val declarationRepository: DeclarationRepository,
    private val dialogRepository: DialogRepository,
    private val bookmarkRepository: BookmarkRepository,
    private val vastService: VastService,
    private val mainPageInfoService: MainPageInfoService,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler2
) : BaseViewModel(dispatchers, sessionHandler, taxDeclarationStateRepository) {

    /**
     * When this is null, a successful login still updates all state but notifies no one. It is
     * called only after every other success step has run.
     */
    var resultHandler: QuickLoginListener? = null

    fun loginWithTmpTicket(
        tmpTicket: String,
        membership: String,
        onException: () -> Unit
    ) {
        // Any error thrown in the block calls onException. A non-null result from
        // appStartUpUseCase.execute(null) also stops login: it is passed to exceptionService and
        // onException runs.
        launchSafeWithLoading(
            exceptionBlock = { onException() },
            block = {
                appStartUpUseCase.execute(null)
                    ?.also { e -> exceptionService.handle(e); onException(); return@launchSafeWithLoading }

                val serverConfigFromParam = ServerConfig(membership)
                serverSettingsRepository.setServerConfig(serverConfigFromParam)

                clearOldSession()

                val loginResponse = loginRepository.loginWithTmpTicket(tmpTicket, membership)
                val mResult = loginResponse?.membershipResult
                if (loginResponse == null || mResult == null || mResult.result != true) {
                    // This covers a null response, a missing membershipResult, and a result that
                    // is false or null, because the check is result != true. By this point the
                    // server config is already replaced and any old session already cleared, so a
                    // failed login does not restore them.
                    onException()
                    return@launchSafeWithLoading
                }

                loginResponse.userEmail?.let {
                    // Login was successful
                    secureSharedPreferences.setUserEmail(it)
                }
                commonSharedPreferences.resetCounter("QuestionModeDisableCounter")
                shouldAgreeAVVContract(loginResponse.agreementStatusList)
                applyLoginState(loginResponse)
                feedbackRepository.registerLogin()
                resultHandler?.onLoginResponse(loginResponse)
            },
            showLoading = true)
    }

    /**
     * The AVV check is started through its own launchSafe call with no exceptionBlock. It is
     * separate from the loading block that loginWithTmpTicket uses, and it is not passed
     * onException.
     */
    private fun shouldAgreeAVVContract(agreementStatusList: List<AgreementStatus>?) {
        // The == true comparison turns a null list into false. For example, an AVV entry with
        // status NEVER_AGREED gives true, while an AVV entry with any other status, or only
        // non-AVV entries, gives false.
        val shouldConfirmAvv =
            agreementStatusList?.any { it.docType == AgreementDocumentType.AVV && it.status == CustomerAgreementStatus.NEVER_AGREED } == true
        if (shouldConfirmAvv) {
            // The same tax year is passed as both arguments. An agreement is requested only when
            // the server answers avv == TRUE, so a NEVER_AGREED status alone does not trigger the
            // request.
            launchSafe(
                block = {
                    val year = taxYearProvider.getTaxYear()
                    val statusResponse: CheckSerialNumberResponse = on4uService.checkSerialNumber(year, year)
                    if (statusResponse.avv == ResultStatus.TRUE) avvContractService.requestAgreement()
                }
            )
        }
    }

    private fun applyLoginState(loginResponse: LoginResponse) {
        // Any steuerBoxState other than ENABLED, including null, turns the SteuerBox off.
        steuerBoxBankingRepository.setSteuerBoxEnabled(loginResponse.steuerBoxState == SteuerBoxState.ENABLED)

        // Either cooperation or finanzblick being TRUE is enough. A null financeApi makes both
        // checks false, so cooperation is disabled.
        val isFinanceBaseActive =
            loginResponse.financeApi?.cooperation == ResultState.TRUE || loginResponse.financeApi?.finanzblick == ResultState.TRUE
        steuerBoxBankingRepository.setCooperationEnabled(isFinanceBaseActive)
    }

    /**
     * Resets happen only while a session is active. It runs after the server config
     * from the membership parameter is passed on and before the new login request.
     */
    private suspend fun clearOldSession() {
        // With no active session nothing is cleared, and the login proceeds over the existing
        // state.
        if (sessionHandler.isSessionActive()) {
            taxDeclarationStateRepository.setState(null)
            declarationRepository.clear()
            dialogRepository.reset()
            bookmarkRepository.clear()
            vastService.clear()
            mainPageInfoService.reset()
            taxSavingRepository.reset()
            cacheRepository.clear()
            filingInfoService.reset()
            purchaseManager.clearPurchases()
            // The local repositories are cleared first, then the login repository logs out, and
            // the session handler's session is cleared last.
            loginRepository.logout()
            sessionHandler.clearSession()
        }
    }
}
