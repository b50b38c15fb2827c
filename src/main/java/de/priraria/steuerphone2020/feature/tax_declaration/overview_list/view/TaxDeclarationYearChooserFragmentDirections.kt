/*
 * Collects the navigation targets reachable from the year chooser screen as NavDirections
 * factories. The onboarding action needs only its resource id. The other two forward every
 * argument unchanged to NavGraphDirections, so the defaults declared here apply whenever callers
 * leave those arguments out.
 */
package de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.NavGraphDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.ComingFrom

/**
 * The private constructor means only the companion factories are used, and no instance is ever
 * created.
 */
class TaxDeclarationYearChooserFragmentDirections private constructor() {
    companion object {
        fun actionTaxDeclarationYearChooserFragmentToOnBoardingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_taxDeclarationYearChooserFragment_to_onBoardingFragment)

        /**
         * Calling this with no arguments forwards true for both flags.
         */
        fun actionTaxDeclarationsOverviewFragmentClearBackStack(
            clearAppPrice: Boolean = true,
            forceCloseTaxDeclaration: Boolean = true
        ): NavDirections = NavGraphDirections.actionTaxDeclarationsOverviewFragmentClearBackStack(
            clearAppPrice, forceCloseTaxDeclaration)

        /**
         * The three strings and comingFrom must be supplied; isAssessmentChecked is forwarded as
         * false unless it is given.
         */
        fun actionGlobalDialogInputFragment(
            dialogPath: String,
            parentDialogPath: String,
            dialogTitle: String,
            comingFrom: ComingFrom,
            isAssessmentChecked: Boolean = false
        ): NavDirections = NavGraphDirections.actionGlobalDialogInputFragment(
            dialogPath, parentDialogPath, dialogTitle, comingFrom, isAssessmentChecked)
    }
}
