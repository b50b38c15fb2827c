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
    fun getTicketNamePrefix(): String

    /**
     * Get the ticket.
     */
    fun getBuhlTicket(): String

    /**
     * Get the stacktrace as string.
     */
    fun getStacktraceString(): String

    /**
     * Get exception message.
     */
    fun getExceptionMessage(): String

    /**
     * Get debug message from logging.
     */
    fun getMessage(): String

    /**
     * Set debug message.
     */
    fun setMessage(newMessage: String)

    /**
     * Get device information.
     */
    fun getDeviceInfo(): String

    /**
     * Builds the content of the log.
     */
    fun buildContent():String

    /**
     * Get version name for the app using this logger.
     */
    fun getVersionName(): String

    /**
     * Get unique application id for backend mapping.
     */
    fun getBackendApplicationId(): String

    /**
     * Get zip file for backend log file.
     */
    fun getZipFile(): File
}
