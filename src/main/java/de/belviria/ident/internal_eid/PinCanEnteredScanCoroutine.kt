/*
 * Runs the eID scan once the PIN and CAN have been entered. It shows a scan screen, then either
 * hands off to the PIN-change screens or sends the CAN and PIN commands in turn, waiting for each
 * matching state from the manager's state dispatcher. awaitScanState wraps one command in a
 * cancellable coroutine whose handler is registered before the command is sent and unregistered in
 * finally. resumeScanState turns result, quick-login and error states into exceptions, and run
 * passes any throwable to manager.handleError.
 */
package de.belviria.ident.internal_eid

import de.belviria.ident.internal_core.reporting.LogEvent
import de.belviria.ident.internal_core.rest.IdentMethodDTO
import de.belviria.ident.internal_eid.EidResultDto.EidResultMinor
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import de.belviria.ident.internal_core.reporting.NavigationRoutes
import de.belviria.ident.internal_core.reporting.IdentMethodReporter
import logging.Logger.log

internal class PinCanEnteredScanCoroutine(
    private val isPinChange: Boolean,
    private val manager: EidManager,
    private val pin: String,
    private val can: String,
) {
    suspend fun run() {
        try {
            log("pinEntered wait for EnterPinEvent")
            // lateinit lets the help screen's back lambda refer to scanScreen before it is
            // assigned, so leaving help returns to this same screen instance.
            lateinit var scanScreen: ScanScreen
            scanScreen = ScanScreen(
                if (isPinChange) ScanScreen.IdentContext.PIN_CHANGE else ScanScreen.IdentContext.IDENT,
                { manager.showScreen(ScanHelpScreen.create(manager.activity, manager.identData, { manager.showScreen(scanScreen) }, { manager.activity.finish() }, manager.scanHelpData())) }
            )
            manager.showScreen(scanScreen)

            // In PIN-change mode no command is sent here: the flow goes through NewPinScreen and
            // RepeatPinScreen and ends in manager.changePin with the repeated values.
            if (isPinChange) {
                manager.showScreen(NewPinScreen(pin, can, { newTransportPin: String, newPin: String, newCan: String? ->
                    manager.showScreen(RepeatPinScreen(newTransportPin, newPin, newCan, { repeatTransportPin, repeatNewPin, repeatCan ->
                        manager.changePin(
                            repeatTransportPin,
                            repeatNewPin,
                            repeatCan
                        )
                    }))
                }))
                return
            }

            // The cast holds whenever awaitScanState returns normally, because resumeScanState
            // resumes only with a state that passes isDone.
            val canSet =
                awaitScanState(EidCommandDto(EidCommandDto.CommandType.SET_CAN, null, null, can, null)) { it is CanEnteredState } as CanEnteredState
            manager.activity.setCardConnected(true)
            scanScreen.setConnected(true)
            // When the CAN step asks for a restart, the run reports EID, shows a start screen and
            // ends without sending the PIN.
            if (canSet.restartRequired) {
                IdentMethodReporter.report(IdentMethodDTO.EID)
                manager.showScreen(if (isPinChange) manager.pinChangeStartScreen else manager.identStartScreen)
                return
            }
            manager.eventLogger.logEvent(
                LogEvent.EI_PIN_CHECK,
                null, null, null, null, null,
                NavigationRoutes.currentRoute(),
                null, null,
            )
            // The returned state is ignored; only its arrival matters, and any failure state
            // throws instead.
            awaitScanState(EidCommandDto(EidCommandDto.CommandType.SET_PIN, null, null, pin, null)) { it is PinEnteredState }

            // Authentication completes and the status becomes SUCCESS before the success screen
            // can finish the activity.
            manager.completeAuthentication()
            manager.setStatus(EidManager.CurrentStatus.SUCCESS)
            manager.showScreen(SuccessScreen(manager.identData.identResult.message, false, { manager.activity.finishWithSuccess() }))
        } catch (ex: Throwable) {
            manager.handleError(ex)
        }
    }

    // Sends the command and suspends until the manager reports a matching or failing state.
    private suspend fun awaitScanState(
        command: EidCommandDto,
        onCardState: ((Boolean) -> Unit)? = null,
        isDone: (ScanState) -> Boolean,
    ): Any? {
        // The handler is kept outside the block so finally can unregister it whether the wait
        // resumes, throws or is cancelled.
        var handler: ((ScanState) -> Unit)? = null

        try {
            return suspendCancellableCoroutine<Any?> { fn ->
                handler = { state -> resumeScanState(fn, state, isDone, onCardState) }
                // The isActive check skips registering and sending when the caller was cancelled
                // before this launch ran. Registering before sending means a state sent in reply
                // to the command is not missed.
                manager.launch {
                    if (!fn.isActive) return@launch
                    manager.stateDispatcher.register(handler!!)
                    manager.sendCommand(command, null, null)
                }
            }
        } finally {
            log("suspendCoroutine finished")
            handler?.let { manager.stateDispatcher.unregister(it) }
        }
    }

    private fun resumeScanState(
        fn: CancellableContinuation<Any?>,
        state: ScanState,
        isDone: (ScanState) -> Boolean,
        onCardState: ((Boolean) -> Unit)?
    ) {
        // Branch order matters: result, quick-login and error states fail the wait before isDone
        // is consulted, so a terminal state is never taken as success. The isActive checks stop a
        // second resume when more states arrive, and other states are ignored.
        when {
            state is EidResultState -> {
                log(state.result.toString())
                if (fn.isActive) fn.resumeWithException(eidErrorFor(state.result.resultMinor).exception())
            }

            state is QuickLoginState -> if (fn.isActive) fn.resumeWithException(EidError.BAD_STATE.exception())
            state is ErrorState -> if (fn.isActive) fn.resumeWithException(state.exception)
            isDone(state) -> {
                if (fn.isActive) fn.resume(state)
            }

            // Card detection only calls onCardState with true when a card is present; neither wait
            // in run passes one.
            state is CardDetectionState && fn.isActive -> onCardState?.invoke(state.card != null)
        }
    }

    /**
     * For example, CARD_REMOVED and PROCESS_CANCELLED both become CARD_READ_CONNECTION_LOST, and
     * any code not listed becomes RESULT_MINOR_ERROR.
     */
    private fun eidErrorFor(minor: EidResultMinor): EidError = when (minor) {
        EidResultMinor.CARD_REMOVED, EidResultMinor.PROCESS_CANCELLED ->
            EidError.CARD_READ_CONNECTION_LOST

        EidResultMinor.INTERNAL_ERROR ->
            EidError.INTERNAL_ERROR

        EidResultMinor.TRUSTED_CHANNEL_ESTABLISHMENT_FAILED ->
            EidError.TRUSTED_CHANNEL_FAILURE

        EidResultMinor.PARAMETER_ERROR ->
            EidError.PARAMETER_ERROR

        EidResultMinor.WRONG_API_ERROR ->
            EidError.CARD_NOT_SUPPORTED

        EidResultMinor.VALIDITY_VERIFICATION_FAILED ->
            EidError.CARD_EXPIRED

        EidResultMinor.NO_PERMISSION ->
            EidError.AUTHENTICATION_ERROR

        EidResultMinor.UNKNOWN_ERROR ->
            EidError.INTERNAL_ERROR

        else ->
            EidError.RESULT_MINOR_ERROR
    }
}
