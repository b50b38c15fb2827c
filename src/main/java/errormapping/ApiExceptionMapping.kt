package errormapping

import apierror.ServiceException
import de.priraria.core.network.api.ServiceErrorResponse
import retrofit2.HttpException

/**
 * An HTTP error of a Retrofit call as a ServiceException with its parsed error body; any other
 * throwable as it is.
 */
fun Throwable.toApiException(): Throwable = when (this) {
    is HttpException -> ServiceException(
        code(),
        ServiceErrorResponse.getServiceErrorFromStringBody(response()?.errorBody()?.string()) ?: ServiceErrorResponse(),
        this,
    )
    else -> this
}
