/*
 * Holds combo-box choices as a table's cells; the list starts null and may be replaced.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.ComboBoxChoiceModel

data class DataTableCellsEuroTableEditFk(var cells: List<ComboBoxChoiceModel>? = null)
