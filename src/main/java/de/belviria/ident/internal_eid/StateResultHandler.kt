/*
 * Settles one suspended coroutine from the EidStates passed in. Quick-login, error and result
 * states settle it with an exception, the error state after mapping its minor result code to an
 * EidError. Every other state resumes the coroutine with that state itself.
 */
package de.belviria.ident.internal_eid

import de.belviria.ident.internal_eid.EidResultDto.EidResultMinor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import logging.Logger

internal class StateResultHandler(
    private val continuation: CancellableContinuation<EidState>,
    private val callback: ((Boolean) -> Unit)?
) : (EidState) -> Unit {

    /**
     * The last branch is guarded by isActive, so other states arriving after the coroutine was
     * resumed or cancelled fall through the when and are dropped.
     */
    override fun invoke(state: EidState) {
        when {
            // Quick login state -> exception BAD_STATE
            state is QuickLoginState -> continuation.resumeWithException(EidError.BAD_STATE.exception())
            // eID error -> exception
            state is ErrorState -> {
                Logger.d(state.result.toString())
                continuation.resumeWithException(
                    when (state.result.resultMinor) {
                        // For example, a card pulled out mid-read reports CARD_REMOVED and ends as
                        // CARD_READ_CONNECTION_LOST, the same error as PROCESS_CANCELLED.
                        EidResultMinor.CARD_REMOVED -> EidError.CARD_READ_CONNECTION_LOST
                        EidResultMinor.PROCESS_CANCELLED -> EidError.CARD_READ_CONNECTION_LOST
                        EidResultMinor.INTERNAL_ERROR -> EidError.INTERNAL_ERROR
                        EidResultMinor.TRUSTED_CHANNEL_ESTABLISHMENT_FAILED -> EidError.TRUSTED_CHANNEL_FAILURE
                        EidResultMinor.PARAMETER_ERROR -> EidError.PARAMETER_ERROR
                        EidResultMinor.WRONG_API_ERROR -> EidError.CARD_NOT_SUPPORTED
                        EidResultMinor.VALIDITY_VERIFICATION_FAILED -> EidError.CARD_EXPIRED
                        EidResultMinor.NO_PERMISSION -> EidError.AUTHENTICATION_ERROR
                        EidResultMinor.UNKNOWN_ERROR -> EidError.INTERNAL_ERROR
                        else -> EidError.RESULT_MINOR_ERROR
                    }.exception()
                )
            }
            // Result state -> exception with its value
            state is ResultState -> continuation.resumeWithException(state.value)
            // Any other state -> resume with state
            continuation.isActive -> continuation.resume(state)
        }
    }
}
