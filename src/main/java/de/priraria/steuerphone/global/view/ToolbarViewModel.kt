package de.priraria.steuerphone.global.view

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The main screen's toolbar view model (the toolbar's state lies in toolbar.ToolbarRepository). */
@HiltViewModel
class ToolbarViewModel @Inject constructor() : ViewModel()
