package uikit

import popup.PopupDataBuilder

/** The form screen's name of the popup builder (its right button is the main one, its left the negative one). */
typealias PopupBuilder = PopupDataBuilder
