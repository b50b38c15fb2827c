/*
 * Pairs an icon value with a size, both strings that default to null.
 */
package de.priraria.core.network.api.modules.sessionData.entities

data class IconType(val value: String? = null,
                    val size: String? = null)
