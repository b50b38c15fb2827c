package pf

import errors.ErrorInfo

/**
 * The start-up check failed: the server's configuration did not load, or the server blocks the
 * start. Trying again ([onRetry]) loads the configuration anew.
 */
data class RetryableServiceError(
    override val message: String? = null,
    override val cause: Throwable? = null,
    val onRetry: (() -> Unit)? = null,
) : ErrorInfo(message, cause)
