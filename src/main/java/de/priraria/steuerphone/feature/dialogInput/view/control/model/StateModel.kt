/*
 * Lists the five states a control model's state may take.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

enum class StateModel {
    DEFAULT, DUE, VAST, ERROR, EDITED
}
