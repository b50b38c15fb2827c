/*
 * Names the screen the year chooser was opened for.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

enum class YearChooserTarget {
  ONBOARDING, TAX_DECLARATIONS_OVERVIEW
}
