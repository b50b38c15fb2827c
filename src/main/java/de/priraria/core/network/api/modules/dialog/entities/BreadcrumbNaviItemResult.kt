/*
 * Pairs a breadcrumb item name with its dialog path; both default to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class BreadcrumbNaviItemResult(
    val breadcrumbItemName: String? = null,
    val breadcrumbItemDialogPath: String? = null,
)
