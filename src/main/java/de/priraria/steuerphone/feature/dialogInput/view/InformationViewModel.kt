package de.priraria.steuerphone.feature.dialogInput.view

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

/**
 * Whether the form screen shows its modal (ModalFragment) in the information bar: true shows it,
 * false or null removes it.
 */
@HiltViewModel
class InformationViewModel @Inject constructor() : ViewModel() {
    val scrollViewEventStateFlow = MutableStateFlow<Boolean?>(null)
}
