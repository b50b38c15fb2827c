/*
 * Declares an empty class that has no fields, methods or behaviour of its own.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update;

public class EuroTableDirectInputTotalUpdateValue {
}
