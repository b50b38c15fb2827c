package de.priraria.steuerphone2020.feature.crashreports.repository

import java.io.File

/**
 * Interface for encapsulating log related information.
 */
interface ILogInfoProvider {

    /**
     * Get the name prefix for a ticket.
     * @return the ticket name prefix
     */
    val ticketNamePrefix: String

    /**
     * Get the ticket.
     */
    val buhlTicket: String?

    /**
     * Get the stacktrace as string.
     */
    val stacktraceString: String?

    /**
     * Get exception message.
     */
    val exceptionMessage: String?

    /**
     * Debug message from logging; settable.
     */
    var message: String?


    /**
     * Get device information.
     */
    val deviceInfo: String?

    /**
     * Builds the content of the log.
     */
    fun buildContent():String

    /**
     * Get version name for the app using this logger.
     */
    val versionName: String

    /**
     * Get unique application id for backend mapping.
     */
    val backendApplicationId: String

    /**
     * Get zip file for backend log file.
     */
    val zipFile: File?
}
