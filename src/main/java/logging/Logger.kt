package logging

import timber.log.Timber

/**
 * Plain library logger: writes through Timber without a tag.
 */
object Logger {
    fun log(message: String) = Timber.v(message)

    fun d(message: String) = Timber.d(message)
}
