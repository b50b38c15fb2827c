package dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers for code that has no injected [qh.CoroutineDispatchers]. */
object AppDispatchers {
    /** Where flows are collected: background work. */
    val flowContext: CoroutineContext get() = Dispatchers.IO

    fun main(): CoroutineDispatcher = Dispatchers.Main

    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    /** Where a screen collects what it shows: the main thread. */
    fun collectDispatcher(): CoroutineDispatcher = Dispatchers.Main
}

/** The main thread, where a screen collects what it shows. */
fun mainDispatcher(): CoroutineDispatcher = AppDispatchers.main()

/** The context a screen collects its view model's events in. */
fun collectContext(): kotlin.coroutines.CoroutineContext = AppDispatchers.collectDispatcher()
