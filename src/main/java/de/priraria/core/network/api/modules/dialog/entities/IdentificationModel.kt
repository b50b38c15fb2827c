/*
 * Wraps an optional identification cell model, left null when absent.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class IdentificationModel(

    var cellModel: IdentificationCellModel? = null,

    )
