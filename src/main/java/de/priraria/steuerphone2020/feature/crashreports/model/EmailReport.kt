/*
 * Groups the recipients, subject, body and an optional attachment file of one email.
 */
package de.priraria.steuerphone2020.feature.crashreports.model

import java.io.File

data class EmailReport(
        val receiver: Array<String>,
        val subject: String,
        val message : String,
        val file: File?
)
