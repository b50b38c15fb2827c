package apierror

/**
 * A service call the server answered with an error: its HTTP status and its parsed error body.
 */
class ServiceException(
    val statusCode: Int,
    val errorBody: Any?,
    cause: Throwable? = null,
) : Exception("service error $statusCode", cause)
