/*
 * Models incoming notifications as two variants that share a title and text: push notifications
 * carry a url and action, and assessment notifications carry a hash.
 */
package de.priraria.steuerphone.global.network.model

import de.priraria.core.network.api.modules.sessionData.entities.PushAction

sealed interface BuhlNotification {
    val title: String
    val text: String

    data class PushNotification(override val title: String, override val text: String, val url: String?, val action: PushAction?) : BuhlNotification
    data class AssessmentNotification(override val title: String, override val text: String, val hash: String?) : BuhlNotification
}
