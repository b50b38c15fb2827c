/*
 * Holds a default email address alongside a mutable list of addresses.
 */
package de.priraria.steuerphone.feature.filing.model

data class AbgabeEmail(
    val defaultEmail: String,
    val emails: MutableList<String>,
)
