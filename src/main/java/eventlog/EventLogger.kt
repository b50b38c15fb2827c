package eventlog

import dagger.BindsOptionalOf
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** A tracked event as the event log shows it. */
data class EventLogEntry(val name: String, val parameters: String, val timeMillis: Long = System.currentTimeMillis())

/**
 * The developer event log: the tracked events of this run (the last [CAPACITY]), for the event
 * log popup of the debug settings.
 */
class EventLogger {

    private val entries = MutableSharedFlow<EventLogEntry>(replay = CAPACITY, extraBufferCapacity = CAPACITY)

    fun log(name: String, parameters: String = "") {
        entries.tryEmit(EventLogEntry(name, parameters))
    }

    /** The logged events: those kept so far, then each new one. */
    fun events(): Flow<EventLogEntry> = entries

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun clear() = entries.resetReplayCache()

    private companion object {
        const val CAPACITY = 500
    }
}

/** The event log is optional (screens take it as Optional<EventLogger>); this app keeps one. */
@Module
@InstallIn(SingletonComponent::class)
abstract class EventLoggerModule {
    @BindsOptionalOf
    abstract fun optionalEventLogger(): EventLogger

    companion object {
        @Provides
        @Singleton
        fun eventLogger(): EventLogger = EventLogger()
    }
}
