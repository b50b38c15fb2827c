package anonymous

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The anonymous (not yet registered) use of the app: the token of its session, the state the
 * screens leave for each other (e.g. a step to resume after login), and the events they send when
 * the user leaves it for the login.
 */
@Singleton
class AnonymousService @Inject constructor() {
    /** The token of the anonymous session; null when there is none. */
    var token: String? = null

    private var state: Any? = null

    private val eventFlow = MutableSharedFlow<AnonymousEvent>(extraBufferCapacity = 16)

    val events: SharedFlow<AnonymousEvent> = eventFlow.asSharedFlow()

    fun getState(): Any? = state

    fun setState(state: Any?) {
        this.state = state
    }

    fun dispatch(event: AnonymousEvent) {
        eventFlow.tryEmit(event)
    }
}
