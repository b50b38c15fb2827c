package qh

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app runs its work on; injected so that tests can hand in their own.
 */
@Singleton
open class CoroutineDispatchers(
    val io: CoroutineDispatcher,
    val main: CoroutineDispatcher,
    val default: CoroutineDispatcher,
) {
    @Inject
    constructor() : this(Dispatchers.IO, Dispatchers.Main, Dispatchers.Default)

    fun io(): CoroutineDispatcher = io

    fun ioDispatcher(): CoroutineDispatcher = io

    /** The dispatcher for background work: IO. */
    fun getDispatcher(): CoroutineDispatcher = io

    companion object {
        fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
    }
}
