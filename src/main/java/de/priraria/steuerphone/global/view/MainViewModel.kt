package de.priraria.steuerphone.global.view

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The main screen's own view model (its state lies in the shared services). */
@HiltViewModel
class MainViewModel @Inject constructor() : ViewModel()
