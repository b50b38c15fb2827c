/*
 * Groups a nullable Owner with nullable ownerName and showOwner strings; all three must be passed.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.filing.repository.Owner

data class OwnerInfoResult(
    val owner: Owner?,
    val ownerName: String?,
    val showOwner:String?
)
