/*
 * Holds a dialog type's breadcrumb trail and a stop-animation flag, off by default.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import de.priraria.core.network.api.modules.dialog.entities.DialogType

data class BreadcrumbModel(val dialogType: DialogType, val breadCrumbs: ArrayList<BreadcrumbNaviItemModel>, val shouldStopAnimation: Boolean = false)
