/*
 * Contract the sub screen binds to: it observes the validation list and forwards item clicks and
 * back clicks.
 */
package de.priraria.steuerphone2020.feature.filing.plausi.sub

import androidx.lifecycle.LiveData
import de.priraria.steuerphone2020.feature.filing.plausi.FilingPlausiValidationModel

interface IFilingPlausiSubViewModel {
  val plausiValidationListLiveData: LiveData<List<FilingPlausiValidationModel>>
  fun onItemClicked(model: FilingPlausiValidationModel)
  fun onBackClicked()
}
