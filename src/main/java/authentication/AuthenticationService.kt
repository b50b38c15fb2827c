package authentication

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import session.SessionHandler

/**
 * Logs the user out: the session ends and the screens, which collect [logouts], go back to the
 * login.
 */
@Singleton
class AuthenticationService @Inject constructor(private val sessionHandler: SessionHandler) {
    private val flow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val logouts: SharedFlow<Unit> = flow

    fun logout() {
        sessionHandler.endSession()
        flow.tryEmit(Unit)
    }
}
