package de.priraria.box.data.models

/**
 * The storage of the user's document box: the space used and the space the box holds, the Box Plus product
 * when one is booked, the shop page where a booked Box Plus is managed, and [fetchAction], which gets the
 * shop page to book Box Plus, logged in with a fresh ticket (null when the shop names none).
 */
data class BoxStorageSettings(
    val usedSpace: Long,
    val totalSpace: Long,
    val product: String?,
    val manageUrl: String,
    val fetchAction: suspend () -> String?,
)
