package de.priraria.steuerphone.global.view

import androidx.lifecycle.ViewModel
import avv.AvvContractService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The data-processing agreement (AVV) as the main screen sees it: each request shows its popup. */
@HiltViewModel
class AvvContractViewModel @Inject constructor(avvContractService: AvvContractService) : ViewModel() {
    val showAvvContractPopup: Flow<Unit> = avvContractService.contractEvents()
}
