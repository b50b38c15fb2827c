package de.belviria.ident.internal_eid

import androidx.lifecycle.lifecycleScope
import de.belviria.ident.internal_core.reporting.EventLogger
import de.belviria.ident.internal_core.reporting.NavigationRoutes
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_eid.EidCommandDto.CommandType
import de.belviria.ident.internal_eid.EidMessageDto.MessageType
import eidreader.EidCardReader
import eidreader.EidSession
import identui.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs the eID method of an ident (or a PIN change) on the reader engine: sends the reader its commands, turns its
 * messages into states for the flows that wait on them, and shows the method's screens: the PIN and CAN entry, the
 * scan, then success or the error with its retry.
 */
internal class EidManager(
    val activity: EidIdentActivity,
    private val isPinChange: Boolean,
    private val tcTokenUrl: String?,
) : CoroutineScope by activity.lifecycleScope {

    enum class CurrentStatus { RUNNING, SUCCESS, ERROR, CANCELLED }

    /** Hands each state to the waits registered for it. */
    class StateDispatcher {
        private val handlers = mutableListOf<(EidState) -> Unit>()

        fun register(handler: (EidState) -> Unit) {
            handlers += handler
        }

        fun unregister(handler: (EidState) -> Unit) {
            handlers -= handler
        }

        fun dispatch(state: EidState) = handlers.toList().forEach { it(state) }
    }

    val identData = EidIdentData(EidIdentData.IdentResult(activity.getString(R.string.ident_eid_success)))
    val stateDispatcher = StateDispatcher()
    val eventLogger: EventLogger get() = activity.eventLogger
    var status = CurrentStatus.RUNNING
        private set

    private val session = EidSession { json -> launch { onMessage(json) } }
    private var lastCommand: CommandType? = null
    private var lastResult: EidResultDto? = null
    private var accessRights = emptyList<String>()
    private var pin: String? = null
    private var can: String? = null
    private var scanScreen: ScanScreen? = null

    val identStartScreen: EidScreen
        get() = PinScreen("eid_start", activity.getString(R.string.ident_eid_start, accessRights.joinToString()), true, PinPairCallback(this))
    val pinChangeStartScreen: EidScreen
        get() = PinScreen("eid_pin_change_start", activity.getString(R.string.ident_eid_pin_change_start), true, SecondPinPairCallback(this))

    fun showScreen(screen: EidScreen) {
        if (screen is ScanScreen) scanScreen = screen
        NavigationRoutes.navigatedTo(screen.route)
        activity.showScreen(screen)
    }

    fun setScanScreen(screen: ScanScreen) = showScreen(screen)

    fun scanner() = EidCardReader

    fun getScanConfig() = if (isPinChange) ScanScreen.IdentContext.PIN_CHANGE else ScanScreen.IdentContext.IDENT

    fun getErrorHandler(): (Throwable) -> Unit = ::handleError

    fun scanHelpData(): String = activity.getString(R.string.ident_eid_scan_help)

    fun setStatus(status: CurrentStatus) {
        this.status = status
    }

    /** Sends the command to the reader; onSent runs once it is sent, onError (else handleError) when it cannot be. */
    fun sendCommand(command: EidCommandDto, onSent: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        try {
            lastCommand = command.cmd
            session.send(RestApi.jsonParser.adapter(EidCommandDto::class.java).toJson(command))
            onSent?.invoke()
        } catch (e: RuntimeException) {
            onError?.invoke(e) ?: handleError(e)
        }
    }

    private fun onMessage(json: String) {
        val message = RestApi.jsonParser.adapter(EidMessageDto::class.java).fromJson(json) ?: return
        message.reader?.card?.let { activity.attemptData.setPersonalPinWrongCount(it.retryCounter) }
        val state: EidState = when (message.msg) {
            MessageType.INFO -> message.versionInfo
            MessageType.ACCESS_RIGHTS -> message.accessRights
            MessageType.INSERT_CARD -> CardDetectionState(null)
            MessageType.ENTER_CAN -> CanEnteredState(restartRequired = true)
            MessageType.ENTER_PIN ->
                if (lastCommand == CommandType.SET_PIN) ErrorState(EidResultDto("resultmajor#error", "resultminor#wrongPin", null, null, null), EidError.WRONG_PIN.exception())
                else CanEnteredState(restartRequired = false)
            MessageType.ENTER_NEW_PIN -> PinEnteredState
            MessageType.AUTH, MessageType.CHANGE_PIN -> message.result?.let { result ->
                lastResult = result
                when {
                    !result.majorRaw.endsWith("#ok") -> EidResultState(result)
                    message.msg == MessageType.AUTH -> PinEnteredState
                    else -> EndState
                }
            }
            MessageType.BAD_STATE -> QuickLoginState
            MessageType.UNKNOWN -> null
        } ?: return
        stateDispatcher.dispatch(state)
    }

    /** Sends the command and waits for the state that the handler resumes with. */
    private suspend fun await(command: EidCommandDto, handler: (CancellableContinuation<EidState>) -> (EidState) -> Unit): EidState {
        var registered: ((EidState) -> Unit)? = null
        try {
            return suspendCancellableCoroutine { continuation ->
                val onState = handler(continuation)
                registered = { state: EidState -> if (continuation.isActive) onState(state) }.also(stateDispatcher::register)
                sendCommand(command, null) { continuation.cancel(it) }
            }
        } finally {
            registered?.let(stateDispatcher::unregister)
        }
    }

    /** Waits for a state of type T (or a failure). */
    private suspend inline fun <reified T : EidState> awaitOnly(command: EidCommandDto): T = await(command) { continuation ->
        val handler = GenericStateHandler(continuation, null)
        val onState: (EidState) -> Unit = { state ->
            if (state is T || state is QuickLoginState || state is EidResultState || state is ErrorState) handler(state)
        }
        onState
    } as T

    /** The reader's version goes into the attempt; then the workflow runs and its PIN entry shows. */
    private fun begin() = launch {
        try {
            updateState(true, false)
            val info = await(EidCommandDto(CommandType.GET_INFO)) { VersionInfoStateHandler(it, null) } as EidVersionInfoDto
            activity.attemptData.eidClientName = info.ausweisAppTitle
            activity.attemptData.eidClientVersion = info.ausweisAppVersion
            if (isPinChange) {
                sendCommand(EidCommandDto(CommandType.RUN_CHANGE_PIN), null, null)
                showScreen(pinChangeStartScreen)
            } else {
                val rights = await(EidCommandDto(CommandType.RUN_AUTH, tcTokenUrl, false)) { AccessRightsStateHandler(it, null) } as EidAccessRightsDto
                accessRights = rights.required.orEmpty().toList()
                showScreen(identStartScreen)
            }
        } catch (e: Throwable) {
            handleError(e)
        }
    }

    /** The card has read the ident's data: the result goes into the attempt, and the reader is done. */
    fun completeAuthentication() {
        lastResult?.let {
            activity.attemptData.userFrontendResultMajor = it.majorRaw
            activity.attemptData.userFrontendResultMinor = it.minorRaw
        }
        FinishSessionAction(this).invoke()
        scanner().finish()
    }

    /** Changes the card's PIN (after its CAN and current PIN), then shows that it is changed. */
    fun changePin(pin: String, newPin: String, can: String?) {
        launch {
            try {
                scanScreen?.let(::showScreen)
                if (awaitOnly<CanEnteredState>(EidCommandDto(CommandType.SET_CAN, value = can)).restartRequired) {
                    showScreen(pinChangeStartScreen)
                    return@launch
                }
                activity.setCardConnected(true)
                scanScreen?.setConnected(true)
                awaitOnly<PinEnteredState>(EidCommandDto(CommandType.SET_PIN, value = pin))
                awaitOnly<EndState>(EidCommandDto(CommandType.SET_NEW_PIN, value = newPin))
                completeAuthentication()
                setStatus(CurrentStatus.SUCCESS)
                showScreen(SuccessScreen(activity.getString(R.string.ident_eid_pin_changed), true) { activity.finishWithSuccess() })
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    /** Shows the failure with its retry (a new PIN entry after a wrong PIN or a refused step, else a new scan). */
    fun handleError(ex: Throwable) {
        if (ex is CancellationException) return
        val error = ex as? EidException ?: EidError.INTERNAL_ERROR.exception()
        setStatus(CurrentStatus.ERROR)
        activity.attemptData.errorCode = error.loggingErrorCode
        activity.attemptData.errorCodeIdentifier = error.errorCodeName
        activity.attemptData.errorSource = error.errorSource
        StopCallback(this).invoke()
        val retry = when (error.errorCodeName) {
            EidError.WRONG_PIN.name -> PinRetryAction(this)
            EidError.BAD_STATE.name -> ResetPinAndRetryHandler(this)
            else -> ReconnectAction(this)
        }
        showScreen(ErrorScreen(error, retry, CancelCallback(this)))
    }

    fun handlePinEntered(pin: String) = sendPin(this, pin)

    /**
     * Scans again: retry runs the reader's workflow anew first; reset drops the PIN and CAN entered and asks for them,
     * else the scan runs with them.
     */
    fun restartScan(reset: Boolean, retry: Boolean) {
        setStatus(CurrentStatus.RUNNING)
        ResetCallback(this).invoke()
        if (retry) sendCommand(EidCommandDto(if (isPinChange) CommandType.RUN_CHANGE_PIN else CommandType.RUN_AUTH, tcTokenUrl, false), null, null)
        if (reset) {
            pin = null
            can = null
        }
        val enteredPin = pin
        if (enteredPin == null) showScreen(if (isPinChange) pinChangeStartScreen else identStartScreen) else sendPinPair(this, enteredPin, can)
    }

    /** Turns card reading on or off, and shows whether a card is connected. */
    fun updateState(enabled: Boolean, connected: Boolean) {
        scanner().setEnabled(enabled)
        scanScreen?.setEnabled(enabled)
        scanScreen?.setConnected(connected)
    }

    /** Ends the eID method without a result: the reader's workflow is cancelled. */
    fun cancel() {
        setStatus(CurrentStatus.CANCELLED)
        CancelSessionAction(this).invoke()
        scanner().finish()
        activity.finish()
    }

    companion object {
        fun start(manager: EidManager) {
            manager.begin()
        }

        fun sendPin(manager: EidManager, pin: String) = sendPinPair(manager, pin, null)

        /** The PIN (and the CAN, when given) entered: the card is scanned with them. */
        fun sendPinPair(manager: EidManager, pin: String, second: String?) {
            manager.pin = pin
            if (second != null) manager.can = second
            val can = manager.can.orEmpty()
            manager.launch { PinCanEnteredScanCoroutine(manager.isPinChange, manager, pin, can).run() }
        }

        fun restart(manager: EidManager, retry: Boolean, reset: Boolean) = manager.restartScan(reset = reset, retry = retry)

        fun session(manager: EidManager) = manager.session
    }
}
