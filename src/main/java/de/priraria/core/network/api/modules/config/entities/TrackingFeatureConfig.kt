/*
 * Nests string-keyed maps of nullable values and, unlike its siblings, is not marked Serializable.
 */
package de.priraria.core.network.api.modules.config.entities

data class TrackingFeatureConfig(
    val additionalEventInfo: Map<String, Map<String, Any?>>
)
