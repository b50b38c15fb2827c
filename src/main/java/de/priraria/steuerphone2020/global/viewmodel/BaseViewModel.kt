/*
 * Gives view models one way to run suspend work in viewModelScope on a chosen dispatcher, which is
 * IO unless the caller passes another. Any failure becomes a BuhlException that goes to an
 * onFailure callback and, in most variants, to an exception LiveData. The loading variants also
 * drive a spinner, a dimming overlay or an explanation list, and they count running jobs in three
 * AtomicIntegers so that a job that finishes normally hides its indicator only when the related
 * counters reach zero. Every launcher ends up in launchSafeBase, launchSafeWithLoadingBase or
 * launchSafeWithLoadingMultiple, and all three send errors through handleException. Navigation
 * requests are posted to LiveData for the view to act on.
 */
package de.priraria.steuerphone2020.global.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections

import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.global.contract.IBaseViewModel
import de.priraria.steuerphone2020.global.model.BuhlException
import de.priraria.steuerphone2020.global.model.BuhlNavigation
import de.priraria.steuerphone2020.global.model.NavigationActivities
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel
import de.priraria.steuerphone2020.global.model.serverYear
import de.priraria.steuerphone2020.global.network.ApiVersionDifferenceException
import de.priraria.steuerphone2020.global.network.ApiVersionIncompatibleException
import de.priraria.steuerphone2020.global.network.ISessionHandler
import de.priraria.steuerphone2020.global.network.model.ServiceError
import de.priraria.steuerphone2020.global.network.util.IDispatcher
import de.priraria.steuerphone2020.global.repository.ITaxDeclarationStateRepository
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear
import de.priraria.steuerphone2020.global.util.GsonSingleton

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

/**
 * The repository may be null, in which case getServerYear uses its fallback year.
 */
abstract class BaseViewModel(
    private val dispatcher: IDispatcher,
    private val sessionHandler: ISessionHandler,
    private val taxDeclarationStateRepository: ITaxDeclarationStateRepository?
) : ViewModel(), IBaseViewModel {

    /**
     * Milliseconds that showDelayedDimming waits before dimming, and that a finished DIM job waits
     * before decrementing; at 0 the dimming is posted with no wait.
     */
    val DIMMING_DELAY = 0L

    /**
     * Default error sink for launchSafe and launchSafeWithLoading, and the only entry exposed
     * through exceptionLiveDatas.
     */
    val exceptionLiveData = MutableLiveData<BuhlException>()
    val navigationActivityLiveData = MutableLiveData<BuhlNavigation>()
    override val navigationSafeArgsLiveData = MutableLiveData<NavDirections>()

    override val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * A posted list shows the explanation overlay and null hides it.
     */
    val loadingWithExplanationLiveData = MutableLiveData<ArrayList<ProgressExplanationModel>?>()
    override val dimmingLiveData = MutableLiveData<Boolean>()

    /**
     * Read from the session handler on every access and never cached here.
     */
    val buhlTicket: String
        get() = sessionHandler.buhlTicket

    /**
     * These count the jobs that currently need each indicator. AtomicInteger keeps increments and
     * decrements consistent if they come from more than one thread.
     */
    private var loadingSpinnerCounter = AtomicInteger(0)
    private var loadingWithExplanationCounter = AtomicInteger(0)
    private var dimmingCounter = AtomicInteger(0)
    /**
     * No try catch needed! Failures are only passed to onFailure, the error live data is not notified
     */
    fun launchSafeIgnoreExceptions(
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO()
    ) {
        // Passing null as the LiveData means a failure reaches only onFailure.
        launchSafeBase(null, work, onFailure, dispatcher)
    }

    /**
     * No try catch needed! This will notify the error live data in case of a failure
     */
    fun launchSafe(
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO()
    ): Job {
        // The returned Job lets the caller cancel or join this one launch without touching the
        // others.
        return launchSafeBase(exceptionLiveData, work, onFailure, dispatcher)
    }

    /**
     * No try catch needed! Failures are only passed to onFailure, the error live data is not notified
     */
    protected fun launchSafeWithoutException(
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO()
    ) {
        launchSafeBase(null, work, onFailure, dispatcher)
    }

    /**
     * No try catch needed! This will notify the error live data in case of a failure
     */
    fun launchSafeWithLoading(
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO(),
        explanationList: ArrayList<ProgressExplanationModel>? = null,
        showProgressBar: Boolean = true,
        exceptionMutableLifeData: MutableLiveData<BuhlException>? = null
    ): Job {
        // With showProgressBar false, the dimming LiveData and the DIM type are used, so the
        // dimming counter decides when it hides. A custom exception LiveData replaces the default
        // one and does not add to it.
        return launchSafeWithLoadingBase(
            exceptionMutableLifeData = exceptionMutableLifeData ?: exceptionLiveData,
            loadingMutableLiveData = if (showProgressBar) loadingLiveData else dimmingLiveData,
            explanationList = explanationList,
            work = work,
            onFailure = onFailure,
            dispatcher = dispatcher,
            loadingIndicatorType = if (showProgressBar) LoadingIndicatorType.SPINNER else LoadingIndicatorType.DIM
        )
    }

    /**
     * The same launchers with the work last, for calls that pass it as a trailing lambda.
     */
    fun launchSafeIgnoreExceptions(work: suspend CoroutineScope.() -> Unit) =
        launchSafeIgnoreExceptions(work, {})

    fun launchSafe(work: suspend CoroutineScope.() -> Unit): Job =
        launchSafe(work, {})

    protected fun launchSafeWithoutException(work: suspend CoroutineScope.() -> Unit) =
        launchSafeWithoutException(work, {})

    /**
     * showProgressBar comes first so a call such as launchSafeWithLoading(false) { ... } can pass
     * the work as a trailing lambda; no explanation list is used.
     */
    fun launchSafeWithLoading(showProgressBar: Boolean = true, work: suspend CoroutineScope.() -> Unit): Job =
        launchSafeWithLoading(work, showProgressBar = showProgressBar)

    /**
     * Runs workOne and then workTwo, each while showing its own explanation list
     */
    fun launchSafeWithLoadingMultiple(
        explanationListOne: ArrayList<ProgressExplanationModel>,
        explanationListTwo: ArrayList<ProgressExplanationModel>,
        workOne: suspend CoroutineScope.() -> Unit,
        workTwo: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO()
    ) {
        // The counter and LiveData steps run on viewModelScope's own dispatcher, and only the two
        // work blocks are moved to dispatcher.
        viewModelScope.launch {
            try {
                // One increment covers both phases, and it is matched by one decrement on either
                // exit path.
                loadingWithExplanationCounter.incrementAndGet()
                loadingWithExplanationLiveData.postValue(explanationListOne)
                withContext(dispatcher, workOne)
                // postValue keeps only the latest value until the main thread delivers it. The 50
                // ms pause gives the null a chance to reach observers before the second list
                // replaces it.
                loadingWithExplanationLiveData.postValue(null)

                delay(50)
                loadingWithExplanationLiveData.postValue(explanationListTwo)
                withContext(dispatcher, workTwo)
                loadingWithExplanationCounter.decrementAndGet()
                // This checks only the explanation counter, not areLoadingCountersZero as the
                // other explanation paths do.
                if (loadingWithExplanationCounter.get() == 0) {
                    loadingWithExplanationLiveData.postValue(null)
                }
            } catch (e: Exception) {
                // handleException gets the spinner LiveData here, and it sets that LiveData to
                // false after reporting to exceptionLiveData and onFailure.
                loadingWithExplanationCounter.decrementAndGet()
                handleException(exceptionLiveData, loadingLiveData, onFailure, e)
            }
        }
    }

    /**
     * For seconds = 3 the loop calls action with 3, 2, 1 and 0, one second apart, and ends about a
     * second after the 0. For seconds <= 0 it calls action(0) once and then cancels. The resulting
     * cancellation is dropped by handleException. The action runs on the IO dispatcher.
     */
    protected fun launchSafeCountDownTimer(seconds: Int, action: (Int) -> Unit): Job {
        return launchSafeBase(null, {
            var currentCount = 0L
            val delayDuration = 1000L
            val duration = seconds * 1000L
            if (seconds <= 0) {
                action.invoke(0)
                cancel()
            } else {
                while (currentCount <= duration) {
                    action.invoke(seconds - (currentCount / delayDuration).toInt())
                    currentCount += delayDuration
                    delay(delayDuration)
                }
            }
        }, dispatcher = dispatcher.getIO())
    }

    /**
     * This variant always uses the spinner and never an explanation list. A null exception
     * LiveData sends failures only to onFailure, and no Job is returned.
     */
    protected fun launchSafeWithLoading(
        exception: MutableLiveData<BuhlException>?,
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher = this.dispatcher.getIO()
    ) {
        launchSafeWithLoadingBase(
            exceptionMutableLifeData = exception,
            loadingMutableLiveData = loadingLiveData,
            work = work,
            onFailure = onFailure,
            dispatcher = dispatcher,
            loadingIndicatorType = LoadingIndicatorType.SPINNER
        )
    }

    /**
     * Builds a new one-element list on each read.
     */
    override val exceptionLiveDatas: List<LiveData<BuhlException>>
        get() = arrayListOf(exceptionLiveData)

    override val navigationLiveData: LiveData<BuhlNavigation>
        get() = navigationActivityLiveData

    override val loadingWithWExplanationLiveData: MutableLiveData<ArrayList<ProgressExplanationModel>?>
        get() = loadingWithExplanationLiveData

    override val safeArgsNavigationLiveData: LiveData<NavDirections>
        get() = navigationSafeArgsLiveData

    override fun navigateBack() {
        navigationActivityLiveData.postValue(BuhlNavigation(NavigationActivities.BACK_PRESS))
    }

    override fun navigateToLogin() {
        // Session REST state is reset before the login navigation is posted.
        sessionHandler.resetRestState()

        navigationActivityLiveData.postValue(BuhlNavigation(NavigationActivities.LOGIN))
    }

    override fun navigateToTaxDeclarationsClearingBackstack(forceCloseTaxDeclaration: Boolean) {
        // Posts safe-args directions with false as the first argument and the caller's flag as the
        // second.
        navigationSafeArgsLiveData.postValue(NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(false, forceCloseTaxDeclaration))
    }

    override fun cancelJobs() {
        // Cancelling the scope stops every running launch. Any coroutine launched in this view
        // model afterwards is cancelled before its work starts.
        viewModelScope.cancel()
    }

    private fun launchSafeBase(
        exceptionMutableLifeData: MutableLiveData<BuhlException>?, work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher
    ): Job {
        return viewModelScope.launch {
            try {
                // withContext suspends until the work finishes on dispatcher and rethrows its
                // exception here; no loading LiveData is involved.
                withContext(dispatcher, work)
            } catch (e: Exception) {
                handleException(exceptionMutableLifeData, null, onFailure, e)
            }
        }
    }

    private fun launchSafeWithLoadingBase(
        exceptionMutableLifeData: MutableLiveData<BuhlException>?,
        loadingMutableLiveData: MutableLiveData<Boolean>?,
        explanationList: ArrayList<ProgressExplanationModel>? = null,
        work: suspend CoroutineScope.() -> Unit,
        onFailure: (BuhlException) -> Unit = {},
        dispatcher: CoroutineDispatcher,
        loadingIndicatorType: LoadingIndicatorType
    ): Job {
        return viewModelScope.launch {
            try {
                // A non-null explanation list takes the explanation path, where
                // loadingIndicatorType is ignored and loadingMutableLiveData is only touched on
                // failure.
                if(explanationList == null) {
                    when(loadingIndicatorType) {
                        LoadingIndicatorType.SPINNER -> {
                            loadingSpinnerCounter.incrementAndGet()
                            // True is posted on every start, even when the spinner is already
                            // showing.
                            loadingMutableLiveData?.postValue(true)
                        }
                        LoadingIndicatorType.DIM -> {
                            dimmingCounter.incrementAndGet()
                            // The dimming is not posted here but from a child coroutine after
                            // DIMMING_DELAY.
                            showDelayedDimming(this, loadingMutableLiveData, DIMMING_DELAY)
                        }
                    }

                    withContext(dispatcher, work)

                    when (loadingIndicatorType) {
                        LoadingIndicatorType.SPINNER -> {
                            loadingSpinnerCounter.decrementAndGet()
                            // The spinner stays up while an explanation job is still counted,
                            // because both counters must be zero.
                            if (areLoadingCountersZero()) {
                                loadingMutableLiveData?.postValue(false)
                            }
                        }
                        LoadingIndicatorType.DIM -> {
                            // Waiting the same delay before decrementing keeps the dimming counter
                            // above zero while showDelayedDimming's own wait runs.
                            delay(DIMMING_DELAY)
                            dimmingCounter.decrementAndGet()
                            if (dimmingCounter.get() == 0) {
                                loadingMutableLiveData?.postValue(false)
                            }
                        }
                    }
                } else {
                    loadingWithExplanationCounter.incrementAndGet()
                    loadingWithExplanationLiveData.postValue(explanationList)

                    withContext(dispatcher, work)
                    loadingWithExplanationCounter.decrementAndGet()
                    if (areLoadingCountersZero()) {
                        loadingWithExplanationLiveData.postValue(null)
                    }
                }
            } catch (e: Exception) {
                // Each branch undoes the increment made by the path that was taken. This also
                // happens for cancellations, and handleException then returns before posting
                // false, so a cancelled job leaves the indicator LiveData unchanged.
                if(explanationList != null) {
                    loadingWithExplanationCounter.decrementAndGet()
                } else {
                    if(loadingIndicatorType == LoadingIndicatorType.SPINNER) {
                        loadingSpinnerCounter.decrementAndGet()
                    } else if(loadingIndicatorType == LoadingIndicatorType.DIM) {
                        dimmingCounter.decrementAndGet()
                    }
                }
                handleException(exceptionMutableLifeData, loadingMutableLiveData, onFailure, e)
            }
        }
    }

    private fun areLoadingCountersZero(): Boolean {
        // The dimming counter is not part of this check.
        return loadingWithExplanationCounter.get() == 0 && loadingSpinnerCounter.get() == 0
    }

    // dims only if the work is still running after the delay
    private fun showDelayedDimming(scope: CoroutineScope, loadingMutableLiveData: MutableLiveData<Boolean>?, delay: Long) {
        // As a child of the launch, this coroutine is cancelled with it, and the launch does not
        // complete until it ends; its result is never awaited.
        scope.async {
            delay(delay)
            // Checks whether any DIM job is still counted, not only the one that started this
            // timer.
            if(dimmingCounter.get() > 0) {
                loadingMutableLiveData?.postValue(true)
            }
        }
    }

    /**
     * Each call must be paired with hideExplanationLoading. A surplus increment keeps
     * areLoadingCountersZero false, which stops the spinner and the overlay from hiding.
     */
    protected fun showExplanationLoading(explanationList: ArrayList<ProgressExplanationModel>) {
        loadingWithExplanationCounter.incrementAndGet()
        loadingWithExplanationLiveData.postValue(explanationList)
    }

    protected fun hideExplanationLoading() {
        loadingWithExplanationCounter.decrementAndGet()
        if (areLoadingCountersZero()) {
            loadingWithExplanationLiveData.postValue(null)
        }
    }

    /**
     * Running dimming jobs do not count toward this value.
     */
    protected val isLoadingVisible: Boolean
        get() = !areLoadingCountersZero()

    private fun handleException(
        exceptionMutableLifeData: MutableLiveData<BuhlException>?, loadingMutableLiveData: MutableLiveData<Boolean>?,
        onFailure: (BuhlException) -> Unit = {},
        inputError: java.lang.Exception
    ) {
        // Cancellations are dropped: no onFailure call and no LiveData post.
        if(inputError is CancellationException) return
        val e = if (inputError is HttpException) {
            // The error body is read once and then reused, because an OkHttp ResponseBody stream
            // can only be consumed once.
            val body = getErrorBody(inputError.response())
            val serviceError = getServiceError(body)
            // The server's parsed message wins over the HTTP status message; the request URL is
            // taken from the raw OkHttp response.
            BuhlException(
                BuhlException.TYPE.HTTP,
                serviceError?.message ?: inputError.message(),
                inputError.code(),
                body,
                inputError.response()?.raw()?.request?.url?.toString(),
                serviceError?.error?.errorCode,
                serviceError?.errorReference
            )
        } else if(inputError is ApiVersionIncompatibleException) {
            // Both API-version exceptions map to the same type, with the original exception
            // carried as data.
            BuhlException(
                BuhlException.TYPE.API_VERSION,
                data = inputError
            )
        } else if(inputError is ApiVersionDifferenceException) {
            BuhlException(
                BuhlException.TYPE.API_VERSION,
                data = inputError
            )
        } else if(inputError is TimeoutException || inputError is SocketTimeoutException) {
            BuhlException(
                BuhlException.TYPE.TIMEOUT,
                inputError.message
            )
        }
        else {
            // String concatenation turns a null into the text "null", so a message "x" with no
            // cause becomes "x null".
            BuhlException(BuhlException.TYPE.OTHER, inputError.message + " " + inputError.cause?.message)
        }
        // onFailure runs first, then the error is posted, then loading is set to false regardless
        // of the counters.
        onFailure(e)
        exceptionMutableLifeData?.postValue(e)
        loadingMutableLiveData?.postValue(false)
    }

    private fun getServiceError(body: String?): ServiceError? {
        var serviceError: ServiceError? = null
        // A null or empty body skips parsing. A parse failure is logged and gives null, so the
        // caller falls back to the HTTP status message and has no error code or reference.
        if (body != null && body.isNotEmpty())
            try {
                serviceError = GsonSingleton.gson.fromJson(body, ServiceError::class.java)
            } catch (t: Throwable) {
                Timber.e("http_error getServiceError $t")
                //swallow
                //this is unexpected here, only for correct error handling, we swallow this
            }
        return serviceError
    }

    private fun getErrorBody(resp: Response<*>?): String? {
        var body: String? = null
        val errorBody = resp?.errorBody()
        if (errorBody != null) {
            try {
                // A failure while reading is logged and gives a null body, so getServiceError
                // skips parsing.
                body = errorBody.string()
            } catch (t: Throwable) {
                Timber.e("http_error getErrorBody $t")
                //swallow
                //this is unexpected here, only for correct error handling, we swallow this
            }
        }
        return body
    }

    fun getServerYear(): Int {
        // The conversion of 2020 is used when there is no repository, no state, or no serverYear.
        return taxDeclarationStateRepository?.taxDeclarationState?.serverYear ?: 2020.taxYearToServerYear()
    }
}
