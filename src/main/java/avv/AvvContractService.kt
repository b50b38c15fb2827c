package avv

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

/**
 * The data-processing agreement (AVV) of the account: when the login finds it never agreed and the
 * licence asks for it, the agreement is requested; the main screen collects [contractEvents].
 */
@Singleton
class AvvContractService @Inject constructor() {
    private val events = MutableSharedFlow<Unit>(replay = 1)

    fun contractEvents(): Flow<Unit> = events.onEach { events.resetReplayCache() }

    fun requestAgreement() {
        events.tryEmit(Unit)
    }
}
