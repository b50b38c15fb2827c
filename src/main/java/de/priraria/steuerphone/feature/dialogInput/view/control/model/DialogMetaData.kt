/*
 * Value holder for nullable context and dialog paths, plus owner info that defaults to null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.shared.entities.OwnerInfo

data class DialogMetaData(
    val contextPath: String?,
    val dialogPath: String?,
    val ownerInfo: OwnerInfo? = null
)
