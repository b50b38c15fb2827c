/*
 * Pairs a dialog type with a mutable ArrayList of breadcrumb navigation items.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DialogType

data class BreadcrumbModel(
        val dialogType: DialogType,
        val breadCrumbs: ArrayList<BreadcrumbNaviItemModel>,
)
