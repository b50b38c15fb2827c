/*
 * Screen contract: exposes grouped plausibility results as LiveData and receives item clicks, next
 * clicks and ignore requests.
 */
package de.priraria.steuerphone2020.feature.filing.plausi

import androidx.lifecycle.LiveData

interface IFilingPlausiViewModel {

    val plausiListLiveData: LiveData<List<FilingPlausiModel>>

    fun onItemClicked(validations: List<FilingPlausiValidationModel>)

    fun onNextClicked()

    fun ignoreFilingPlausis(): Boolean
}
