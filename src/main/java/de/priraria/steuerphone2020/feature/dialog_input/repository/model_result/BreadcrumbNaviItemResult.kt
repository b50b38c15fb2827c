/*
 * Nullable name and dialog path for one breadcrumb navigation entry.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class BreadcrumbNaviItemResult(
    val breadcrumbItemName: String? = null,
    val breadcrumbItemDialogPath: String? = null
)
