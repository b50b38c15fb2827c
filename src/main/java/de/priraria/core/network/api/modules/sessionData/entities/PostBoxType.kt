/*
 * Distinguishes info-system entries as messages or notifications.
 */
package de.priraria.core.network.api.modules.sessionData.entities

enum class PostBoxType {
    @Suppress("unused")
    Message,
    @Suppress("unused")
    Notification
}
