package response

import com.squareup.moshi.Json

/**
 * A server answer that also carries its HTTP status code.
 */
abstract class HttpStatusDTO {
    @Json(name = "httpStatusCode")
    var httpStatusCode: Int? = null
}
