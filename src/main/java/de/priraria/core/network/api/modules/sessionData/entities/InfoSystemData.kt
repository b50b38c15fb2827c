/*
 * Holds one info-system entry: text fields, a required read status, display hints, and optional
 * push action, URL and receive date.
 */
package de.priraria.core.network.api.modules.sessionData.entities

/**
 * Only status must be given; type defaults to Message but may still be set to null.
 */
data class InfoSystemData(
    val name: String? = null,
    val title: String? = null,
    val description: String? = null,
    val hint: String? = null,
    val status: InfoSystemStatus,
    val note: String? = null,
    val icon: IconType? = null,
    val flyout: FlayoutType? = null,
    val type: PostBoxType? = PostBoxType.Message,
    val pushAction: PushAction? = null,
    val pushUrl: String? = null,
    val pushReceiveDate: String? = null,
    val command: String? = null
)
