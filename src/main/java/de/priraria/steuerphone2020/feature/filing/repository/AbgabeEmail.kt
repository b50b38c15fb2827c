/*
 * Holds a default email address alongside a separate list of email addresses.
 */
package de.priraria.steuerphone2020.feature.filing.repository

data class AbgabeEmail(
    val defaultEmail: String,
    val emails: List<String>
)
