package logging

import timber.log.Timber

/**
 * The apps' logger: writes through Timber, with an optional tag.
 */
object AppLogger {

    class Logger(private val tag: String) {
        fun debug(message: String) = Timber.tag(tag).d(message)
        fun info(message: String) = Timber.tag(tag).i(message)
        fun log(message: String) = Timber.tag(tag).v(message)
        fun error(t: Throwable?, message: String) = Timber.tag(tag).e(t, message)
        fun exception(t: Throwable) = Timber.tag(tag).e(t)
    }

    val instance: AppLogger get() = this

    fun tag(tag: String) = Logger(tag)
    fun withTag(tag: String) = Logger(tag)
    fun logger(tag: String) = Logger(tag)

    fun d(message: String) = Timber.d(message)
    fun log(message: String) = Timber.v(message)
    fun info(message: String) = Timber.i(message)
    fun warning(message: String) = Timber.w(message)
    fun warn(message: String, t: Throwable? = null) = Timber.w(t, message)
    fun w(t: Throwable) = Timber.w(t)
    fun e(t: Throwable) = Timber.e(t)
    fun e(message: String?) = Timber.e(message)
    fun error(t: Throwable) = Timber.e(t)
    fun error(message: String) = Timber.e(message)
    fun error(t: Throwable, message: String) = Timber.e(t, message)
    fun logError(t: Throwable) = Timber.e(t)
    fun logException(t: Throwable) = Timber.e(t)
}
