/*
 * Immutable push notification: title, text, URL and an optional PushAction.
 */
package de.priraria.steuerphone2020.global.network.model

data class PushNotification(
    val title: String,
    val text: String,
    val url: String,
    val action: PushAction?
)
