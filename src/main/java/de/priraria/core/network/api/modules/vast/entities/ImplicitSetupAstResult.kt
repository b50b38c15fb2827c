/*
 * Holds a nullable title, a nullable text and a flag for whether all subscriptions succeeded.
 */
package de.priraria.core.network.api.modules.vast.entities

data class ImplicitSetupAstResult(
    val title: String?,
    val text: String?,
    val allSubscriptionsSuccessful: Boolean?
)
