/*
 * Declares the Dagger subcomponent, built with AdditionalTopicsModule, that supplies dependencies
 * to AdditionalTopicsFragment through field injection.
 */
package de.priraria.steuerphone2020.feature.additional_topics.di

import dagger.Subcomponent

import de.priraria.steuerphone2020.feature.additional_topics.view.AdditionalTopicsFragment

@Subcomponent(modules = [AdditionalTopicsModule::class])
interface AdditionalTopicsComponent {

    fun inject(additionalTopicsFragment: AdditionalTopicsFragment)

}
