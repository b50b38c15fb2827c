package de.priraria.steuerphone2020.feature.crashreports.repository

/**
 *  Interface that can be used to send logs to the backend.
 */
interface ILogService {
    /**
     * Sends the logs described by the given provider.
     * @param logInfoProvider provides the log information to send
     * @param successListener called with the result on success
     * @param failureListener called on failure
     */
    fun sendLogs(
        logInfoProvider: ILogInfoProvider,
        successListener: (String) -> Unit,
        failureListener: () -> Unit
    )
}
