/*
 * Delivers EidState updates to a waiting coroutine as either an exception or a value. A
 * QuickLoginState, an EidResultState or an ErrorState makes the continuation throw. Any other
 * state resumes the continuation with that state itself. The class is usable directly as an
 * (EidState) -> Unit listener, because invoke forwards to onState.
 */
package de.belviria.ident.internal_eid

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class GenericStateHandler constructor(
  private val continuation: CancellableContinuation<EidState>,
  private val callback: ((Boolean) -> Unit)?
) : (EidState) -> Unit {
  fun onState(state: EidState) {
    if (state is QuickLoginState) {
      continuation.resumeWithException(EidError.BAD_STATE.exception())
    } else if (state is EidResultState) {
      logging.Logger.log(state.result.toString())
      // The result minor code is translated to an EidError before throwing. For example,
      // VALIDITY_VERIFICATION_FAILED becomes CARD_EXPIRED, and codes without their own branch
      // become RESULT_MINOR_ERROR.
      val error =
        when (state.result.resultMinor) {
          EidResultDto.EidResultMinor.CARD_REMOVED -> EidError.CARD_READ_CONNECTION_LOST
          EidResultDto.EidResultMinor.PROCESS_CANCELLED -> EidError.CARD_READ_CONNECTION_LOST
          EidResultDto.EidResultMinor.INTERNAL_ERROR -> EidError.INTERNAL_ERROR
          EidResultDto.EidResultMinor.TRUSTED_CHANNEL_ESTABLISHMENT_FAILED ->
            EidError.TRUSTED_CHANNEL_FAILURE
          EidResultDto.EidResultMinor.PARAMETER_ERROR -> EidError.PARAMETER_ERROR
          EidResultDto.EidResultMinor.WRONG_API_ERROR -> EidError.CARD_NOT_SUPPORTED
          EidResultDto.EidResultMinor.VALIDITY_VERIFICATION_FAILED -> EidError.CARD_EXPIRED
          EidResultDto.EidResultMinor.NO_PERMISSION -> EidError.AUTHENTICATION_ERROR
          EidResultDto.EidResultMinor.UNKNOWN_ERROR -> EidError.INTERNAL_ERROR
          else -> EidError.RESULT_MINOR_ERROR
        }
      continuation.resumeWithException(error.exception())
    } else if (state is ErrorState) {
      continuation.resumeWithException(state.exception)
    } else if (continuation.isActive) {
      continuation.resume(state)
    }
  }

  override fun invoke(state: EidState) {
    onState(state)
  }
}
