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

/** Trying again is offered (an action to retry is attached). */
val RetryableServiceError.isRetryable: Boolean get() = onRetry != null
