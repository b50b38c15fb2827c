package session

import de.priraria.api.session.SessionHandler as ClientSessionHandler
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's login session: whether a user is logged in, the login's ticket, and the backend
 * client's session (its REST state is the session token), whose state is dropped when the session ends.
 */
@Singleton
class SessionHandler @Inject constructor(private val clientSession: ClientSessionHandler) {

    /** The login's ticket. */
    var ticket: String? = null
        private set

    /** The backend client's REST state, which the box's client takes as its session. */
    val sessionToken: String
        get() = clientSession.restState

    private var active = false

    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() = active && !ticket.isNullOrEmpty()

    val globalUserId: String?
        get() = clientSession.globalUserId.takeIf { it.isNotEmpty() }

    fun isLoggedIn(): Boolean = isLoggedIn

    /** A session exists: logged in, or an anonymous (temporary) session was started. */
    fun isSessionActive(): Boolean = active

    fun startSession(token: String? = null) {
        ticket = token
        active = true
    }

    /** Ends the session; the client's REST state goes with it. */
    fun endSession() {
        active = false
        ticket = null
        clientSession.setRestState("{}")
        clientSession.cookies = ""
    }

    fun clearSession() = endSession()
}

/** The same session handler, imported under a second name. */
typealias SessionHandler2 = SessionHandler
