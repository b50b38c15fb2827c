/*
 * Gathers a period edit's name, index, label, plausis, appearance, value and type, plus three
 * Boolean flags.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.PlausiResult

/**
 * The flags are Boolean? defaulting to null, so an unset flag stays distinct from false.
 */
data class PeriodEdit(
    val  name : String?=null,
    val  index : Int?=null,
    val  plausis : List<PlausiResult>?=null,
    val  buddy : Boolean?=null,
    val  label : String?=null,
    val  otherPeriodEditsInGroup : String?=null,
    val  appearance : PeriodEditAppearance?=null,
    val  value : ValueResult?=null,
    val  acceptBooking : Boolean?=null,
    val  acceptSteuerBoxItems : Boolean?=null,
    val  type : String?=null,
)
