package de.priraria.feature.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authentication.AuthenticationService
import de.priraria.steuerphone.progressbar.model.LoadingType
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel
import exceptions.IntermediateExceptionService
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import loading.LoadingDialogService
import navigation.NavigateViewModel
import navigation.NavigationService
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository
import tracking.AnalyticsEvent
import tracking.EventTracker

/**
 * The base of the app's view models: coroutines that hand their errors to the exception service
 * (the screen shows them), the loading indicator around work, navigation and tracking. The
 * services are injected into the fields after construction. The launchSafe blocks run on the
 * main thread, where they set their LiveData; blocking work goes to [CoroutineDispatchers.io].
 */
abstract class BaseViewModel(
    protected val dispatchers: CoroutineDispatchers,
    val sessionHandler: SessionHandler,
    private val givenTaxDeclarationStateRepository: TaxDeclarationStateRepository? = null,
) : ViewModel(), NavigateViewModel {

    @Inject
    lateinit var injectedTaxDeclarationStateRepository: TaxDeclarationStateRepository

    /** The open tax declaration: the one handed to the constructor, else the injected one. */
    val taxDeclarationStateRepository: TaxDeclarationStateRepository
        get() = givenTaxDeclarationStateRepository ?: injectedTaxDeclarationStateRepository

    /** The login's ticket (the one the login started the session with). */
    fun getBuhlTicket(): String? = sessionHandler.ticket

    @Inject
    lateinit var authenticationService: AuthenticationService

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var loadingDialogService: LoadingDialogService

    @Inject
    override lateinit var navigationService: NavigationService

    @Inject
    lateinit var exceptionService: IntermediateExceptionService

    @JvmName("dispatchersOf")
    fun getDispatchers(): CoroutineDispatchers = dispatchers

    @JvmName("taxDeclarationStateRepositoryOf")
    fun getTaxDeclarationStateRepository(): TaxDeclarationStateRepository? =
        givenTaxDeclarationStateRepository ?: if (::injectedTaxDeclarationStateRepository.isInitialized) injectedTaxDeclarationStateRepository else null

    /** Runs [block]; an error goes to [exceptionBlock] and to the exception service. */
    fun launchSafe(
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: (Throwable) -> Unit = {},
        dispatcher: CoroutineDispatcher = dispatchers.main,
        scope: CoroutineScope = viewModelScope,
    ): Job = launchSafeBase(true, block, exceptionBlock, dispatcher, scope)

    fun launchSafe(exceptionBlock: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit): Job =
        launchSafe(block, exceptionBlock)

    /** Runs [block]; an error goes to [exceptionBlock] only. */
    fun launchSafeIgnoreExceptions(
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: (Throwable) -> Unit = {},
        dispatcher: CoroutineDispatcher = dispatchers.main,
    ): Job = launchSafeBase(false, block, exceptionBlock, dispatcher)

    fun launchSafeIgnoreExceptions(exceptionBlock: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit): Job =
        launchSafeIgnoreExceptions(block, exceptionBlock)

    fun launchSafeWithoutException(
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: (Throwable) -> Unit = {},
        dispatcher: CoroutineDispatcher = dispatchers.main,
    ): Job = launchSafeBase(false, block, exceptionBlock, dispatcher)

    fun launchSafeWithoutException(exceptionBlock: (Throwable) -> Unit = {}, block: suspend CoroutineScope.() -> Unit): Job =
        launchSafeWithoutException(block, exceptionBlock)

    /**
     * Like [launchSafe], with the loading indicator shown while [block] runs ([showLoading]
     * false: the screen is only dimmed; [explanationList]: the steps are shown).
     */
    fun launchSafeWithLoading(
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: (Throwable) -> Unit = {},
        showLoading: Boolean = true,
        explanationList: List<ProgressExplanationModel>? = null,
        dispatcher: CoroutineDispatcher = dispatchers.main,
        isBlocking: Boolean = showLoading,
    ): Job {
        val type = when {
            explanationList != null -> LoadingType.Explanation(explanationList)
            showLoading && isBlocking -> LoadingType.Spinner
            else -> LoadingType.Dim
        }
        loadingDialogService.show(type)
        return launchSafeBase(true, block, exceptionBlock, dispatcher).apply {
            invokeOnCompletion { loadingDialogService.hide() }
        }
    }

    fun launchSafeWithLoading(showLoading: Boolean = true, block: suspend CoroutineScope.() -> Unit): Job =
        launchSafeWithLoading(block, showLoading = showLoading)

    /** Runs [action1], then [action2], each with its own steps shown. */
    fun launchSafeWithLoadingMultiple(
        explanationListForSelf: List<ProgressExplanationModel>,
        explanationListForPartner: List<ProgressExplanationModel>,
        action1: suspend CoroutineScope.() -> Unit,
        action2: suspend CoroutineScope.() -> Unit,
    ): Job = launchSafeWithLoading({
        action1()
        loadingDialogService.show(LoadingType.Explanation(explanationListForPartner))
        try {
            action2()
        } finally {
            loadingDialogService.hide()
        }
    }, explanationList = explanationListForSelf)

    /** Calls [onTick] with the seconds left, once a second, from [durationSeconds] down to 0. */
    fun launchSafeCountDownTimer(durationSeconds: Int, onTick: suspend (Int) -> Unit): Job =
        launchSafe({
            for (left in durationSeconds downTo 0) {
                onTick(left)
                if (left > 0) delay(1000)
            }
        }, dispatcher = dispatchers.main)

    fun track(event: AnalyticsEvent, bundle: Bundle? = null) = eventTracker.track(event, bundle)

    fun track(eventName: String, bundle: Bundle? = null) = eventTracker.track(eventName, bundle)

    private fun launchSafeBase(
        report: Boolean,
        block: suspend CoroutineScope.() -> Unit,
        exceptionBlock: (Throwable) -> Unit,
        dispatcher: CoroutineDispatcher,
        scope: CoroutineScope = viewModelScope,
    ): Job = scope.launch(dispatcher) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            exceptionBlock(e)
            if (report) exceptionService.handle(e)
        }
    }
}

/**
 * The tax year worked on: the open declaration's, else the year whose return is due. Extensions, so that the view
 * models with a taxYear of their own keep it.
 */
val BaseViewModel.taxYear: Int
    @JvmName("taxYearValue") get() = TaxYearProvider(taxDeclarationStateRepository).getTaxYear()

fun BaseViewModel.getTaxYear(): Int = taxYear
