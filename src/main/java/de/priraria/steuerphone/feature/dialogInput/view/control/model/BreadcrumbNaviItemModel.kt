/*
 * One breadcrumb entry made of an optional name and an optional dialog path.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

data class BreadcrumbNaviItemModel(val breadcrumbItemName: String?, val breadcrumbItemDialogPath: String?)
