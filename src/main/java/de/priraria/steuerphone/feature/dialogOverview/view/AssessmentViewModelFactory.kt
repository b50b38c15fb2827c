/*
 * Builds the assessment view model through the owning fragment's own factory, reading the premium
 * status, tax year, tablet flag and test-build flag at the moment of creation. Both create
 * overloads ignore the requested class and the creation extras, and they pass identical arguments.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import java.lang.Class
import assessment.AssessmentViewModel

/**
 * Stellt die Factory zum Erzeugen des [AssessmentViewModel] bereit.
 *
 * Übergibt Premium-Status, Steuerjahr, Tablet-Flag und Test-Build-Flag an die Factory des Fragments.
 */
class AssessmentViewModelFactory(private val fragment: DialogOverviewFragment) :
    ViewModelProvider.Factory {
    /**
     * A missing base activity counts as not premium. The factory's result is cast to whatever type
     * the caller asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = fragment.viewModelFactory.create(
        fragment.baseActivity?.isPremium() ?: false,
        fragment.navArgs.getTaxYear(),
        fragment.navArgs.isTablet(),
        fragment.buhlBuildConfig.isTest,
    ) as T
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = fragment.viewModelFactory.create(
        fragment.baseActivity?.isPremium() ?: false,
        fragment.navArgs.getTaxYear(),
        fragment.navArgs.isTablet(),
        fragment.buhlBuildConfig.isTest,
    ) as T
}
