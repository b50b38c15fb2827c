/*
 * An interface with no members that gives toggle values a common type.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

interface IToggleValue
