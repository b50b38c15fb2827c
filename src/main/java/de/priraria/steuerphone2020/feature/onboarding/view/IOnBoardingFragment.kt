/*
 * Contract for onboarding screens that handle a back press themselves.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

interface IOnBoardingFragment {
    fun onBackPressed()
}
