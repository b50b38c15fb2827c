/*
 * Callback interface with a single method for reacting to toggle clicks.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

interface ToggleClickListener {

    fun onToggleClicked()

}
