package navigation

import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * One a view model: the view model sends its navigation events here, the screen that shows it
 * collects [events] and carries each out once.
 */
class NavigationService @Inject constructor() {
    private val channel = Channel<NavigationEvent>(Channel.UNLIMITED)

    val events: Flow<NavigationEvent> = channel.receiveAsFlow()

    fun navigate(event: NavigationEvent) {
        channel.trySend(event)
    }

    fun navigate(target: NavigationTarget) = navigate(NavigationEvent.Target(target))
}
