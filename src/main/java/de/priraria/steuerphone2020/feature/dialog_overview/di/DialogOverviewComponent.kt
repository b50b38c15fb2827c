/*
 * Creates the dialog overview's Dagger subcomponent from the three listed modules and fills the
 * injected fields of DialogOverviewFragment.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.dialog_overview.view.DialogOverviewFragment
import de.priraria.steuerphone2020.feature.purchase.di.BillingModule

@Subcomponent(modules = [
    BaseDialogOverviewModule::class,
    DialogOverviewModule::class,
    BillingModule::class
])
interface DialogOverviewComponent {
    fun inject(dialogOverviewFragment: DialogOverviewFragment)
}
