package de.priraria.steuerphone2020.feature.dialog_overview.view

/**
 * The type of the DialogOverviewModel instance.
 */
enum class DialogOverviewModelType {
    /**
     * Constants are stored in parcels by name, so renaming one breaks reading those parcels.
     */
    FILING_INFO,
    PARAGRAPH,
    DELIVERY_BUY,
    DELIVERY_BUY_PENDING,
    PENDING,
    AST_DATA,
    TAX_ASSESSMENT,
    TAX_ASSESSMENT_DISABLED,
    VAST_AD
}
