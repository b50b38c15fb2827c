/*
 * Header states with two values, held in DialogOverviewHeaderModel.state.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

enum class DialogOverviewHeaderState{
    FROM_ON_BOARDING, DEFAULT
}
