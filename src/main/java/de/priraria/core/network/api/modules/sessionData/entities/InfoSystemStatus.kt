/*
 * Read state of an info-system entry: unread, read or deleted.
 */
package de.priraria.core.network.api.modules.sessionData.entities

enum class InfoSystemStatus {
    @Suppress("unused")
    Unread,
    @Suppress("unused")
    Read,
    @Suppress("unused")
    Deleted
}
