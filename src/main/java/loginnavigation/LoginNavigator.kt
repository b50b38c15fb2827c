package loginnavigation

import anonymous.AnonymousService
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Where the login screens go next: the login's view models ask for it here, the login activity
 * collects [destinations] and carries each out once (to the app after the login, to the
 * registration, to the second factor, back).
 */
@Singleton
class LoginNavigator @Inject constructor(private val anonymousService: AnonymousService) {

    sealed class Destination {
        /** The login is done: to the app, opening [dialog] of [year] when given. */
        class AfterLogin(val dialog: String?, val year: Int?) : Destination()

        class Registration(val email: String?) : Destination()

        class TwoFA(val buhlTicket: String?) : Destination()

        object Back : Destination()
    }

    private val channel = Channel<Destination>(Channel.UNLIMITED)

    val destinations: Flow<Destination> = channel.receiveAsFlow()

    @Suppress("UNUSED_PARAMETER")
    fun navigateAfterLogin(args: String?, year: Int? = null, scope: CoroutineScope? = null) {
        channel.trySend(Destination.AfterLogin(args, year))
    }

    fun openRegistration(email: String?) {
        channel.trySend(Destination.Registration(email))
    }

    fun openTwoFA(buhlTicket: String?) {
        channel.trySend(Destination.TwoFA(buhlTicket))
    }

    fun goBack() {
        channel.trySend(Destination.Back)
    }

    /** The login may be closed only where there is something to return to: an anonymous declaration. */
    fun isCloseAllowed(): Boolean = anonymousService.token != null
}
