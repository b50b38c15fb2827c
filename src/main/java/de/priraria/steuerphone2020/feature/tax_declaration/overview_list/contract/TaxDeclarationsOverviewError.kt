/*
 * Error kinds for the overview list; the only one is a required password.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.contract

enum class TaxDeclarationsOverviewError {
    PASSWORD_REQUIRED,
}
