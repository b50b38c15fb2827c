/*
 * Exposes a username and a buhlTicket string for crash reports.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

interface ICrashReportDetailsProvider {
    val username: String
    val buhlTicket: String
}
