/*
 * A single breadcrumb entry made of a name and a dialog path, both nullable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class BreadcrumbNaviItemModel(
        val breadcrumbItemName: String?,
        val breadcrumbItemDialogPath: String?
)
