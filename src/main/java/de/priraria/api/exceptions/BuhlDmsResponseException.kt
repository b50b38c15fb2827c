/*
 * A DMS error that keeps details from the parsed error body: the server's error reference, its
 * mapped status code and the document ID.
 */
package de.priraria.api.exceptions

import de.priraria.api.endpoints.dms.types.StatusCodes

public open class BuhlDmsResponseException(
    override val code: Int,
    override val message: String?,
    override val cause: Throwable?,
    override val errorReference: String?,
    public val statusCode: StatusCodes?,
    public val docId: String?
) : BuhlArchivHttpException(code, message, cause), BuhlExceptionContainer
