package exceptions

/** An error that the screens answer with an error popup. */
class ErrorException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
