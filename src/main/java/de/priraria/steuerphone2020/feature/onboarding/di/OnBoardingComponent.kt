/*
 * Declares a Dagger subcomponent built from OnBoardingModule. It has two injection entry points,
 * one for each onboarding fragment type, so both fragments get their fields from the same module
 * bindings.
 */
package de.priraria.steuerphone2020.feature.onboarding.di

import dagger.Subcomponent
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingFragment
import de.priraria.steuerphone2020.feature.onboarding.view.OnBoardingWelcomeFragment

@Subcomponent(modules = [OnBoardingModule::class])
interface OnBoardingComponent {
    fun inject(
        onBoardingFragment: OnBoardingFragment
    )

    fun inject(
        onBoardingFragment: OnBoardingWelcomeFragment
    )
}
