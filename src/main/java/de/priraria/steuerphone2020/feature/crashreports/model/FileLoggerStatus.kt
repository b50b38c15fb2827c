/*
 * Possible outcomes of a log file operation: success, no log file, read failure or write failure.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

enum class FileLoggerStatus {
    Success,
    NoLogfileAvailable,
    ReadError,
    WriteError,
}
