/*
 * Wraps one untyped cell model, null by default, so any object fits.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class BaseCellModel(
    val cellModel: Any? = null,)
