/*
 * Dagger subcomponent built from CheckAssessmentModule, whose single inject method fills the
 * @Inject fields of CheckAssessmentFragment.
 */
package de.priraria.steuerphone2020.feature.filing.check_assessment_type.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.filing.check_assessment_type.view.CheckAssessmentFragment

@Subcomponent(modules = [CheckAssessmentModule::class])
interface CheckAssessmentComponent {

    fun inject(target: CheckAssessmentFragment)

}
