package exceptions

import errors.AppException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import logging.AppLogger

/**
 * Takes the errors of the view models and hands them to the screens, which collect [exceptions]
 * and show them (BaseActivity.onException). Each error is logged.
 */
@Singleton
class IntermediateExceptionService @Inject constructor() {
    private val flow = MutableSharedFlow<AppException>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val exceptions: SharedFlow<AppException> = flow

    fun errorFlow(): Flow<AppException> = exceptions

    fun handle(error: Throwable) {
        AppLogger.logException(error)
        flow.tryEmit(AppException.from(error))
    }

    fun report(error: Throwable) = handle(error)

    fun show(error: Throwable) = handle(error)
}
