/*
 * Implements ICrashReportDetailsProvider by returning constant strings for username and
 * buhlTicket.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

class CrashReportDetailsProvider : ICrashReportDetailsProvider {
    override val username: String = "foo"

    override val buhlTicket: String = "bar"
}
