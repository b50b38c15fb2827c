package errors

import com.google.gson.Gson
import de.priraria.api.exceptions.BuhlHttpException
import de.priraria.core.network.api.ServiceErrorResponse

/** An error that a screen shows to the user (see [exceptions.IntermediateExceptionService]). */
open class AppException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        /** The error as the screens take it: HTTP errors keep their status code. */
        fun from(error: Throwable): AppException = when (error) {
            is AppException -> error
            is BuhlHttpException -> HttpException(error.code, error.message, error)
            is retrofit2.HttpException -> HttpException(error.code(), error.message(), error)
            else -> AppException(error.message, error)
        }
    }
}

/** An HTTP answer with an error status. */
open class HttpException(val code: Int, message: String? = null, cause: Throwable? = null) : AppException(message, cause) {
    val statusCode: Int get() = code

    /** The URL of the request answered with this status (Retrofit's answer), if known. */
    val requestUrl: String?
        get() = (cause as? retrofit2.HttpException)?.response()?.raw()?.request?.url?.toString()

    /** The server's error answer (a ServiceErrorResponse), if it could be read. */
    val errorBody: Any? by lazy {
        (cause as? retrofit2.HttpException)?.response()?.errorBody()?.string()
            ?.let { runCatching { Gson().fromJson(it, ServiceErrorResponse::class.java) }.getOrNull() }
    }
}

/** An error status that the server sends inside its answer. */
class ServerException(val statusCode: Int, message: String? = null) : AppException(message)

/** An error with a message for the user. */
open class ErrorInfo(message: String? = null, cause: Throwable? = null) : AppException(message, cause)

/** An error message reported to the exception service. */
class ErrorMessage(message: String? = null) : ErrorInfo(message)

/** A service call that failed without a usable answer. */
class ServiceException(message: String? = null, cause: Throwable? = null) : ErrorInfo(message, cause)
