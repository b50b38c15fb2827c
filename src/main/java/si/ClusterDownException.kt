package si

import errors.ErrorInfo

/**
 * The server's start-up notice (its start-up info, e.g. a disruption of the tax year's cluster)
 * that does not block the start: unless it was dealt with already ([isHandled]), the user may go
 * on, which runs [onContinue].
 */
data class ClusterDownException(
    override val message: String? = null,
    val isHandled: Boolean = false,
    val onContinue: (() -> Unit)? = null,
) : ErrorInfo(message)
