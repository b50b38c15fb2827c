/*
 * Holds an optional styled value text for one table column.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

import android.text.Spanned

data class EuroTableEditColValue(val value: Spanned?)
