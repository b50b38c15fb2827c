/*
 * Two directions, forward and back, for moving between dialog steps.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

enum class DialogNavigationDirection {
  NEXT,
  PREVIOUS
}
