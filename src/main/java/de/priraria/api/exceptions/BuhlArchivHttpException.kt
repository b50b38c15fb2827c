package de.priraria.api.exceptions

/**
 * An HTTP-Client exception during an access to one of the backend servers
 */
public open class BuhlArchivHttpException(
    code: Int,
    override val message: String? = null,
    override val cause: Throwable? = null
) : BuhlHttpException(
    code, message, cause
)
