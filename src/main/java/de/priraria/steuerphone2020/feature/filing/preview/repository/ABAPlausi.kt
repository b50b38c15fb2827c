/*
 * Data holder with a single mutable, nullable TextBlock reference.
 */
package de.priraria.steuerphone2020.feature.filing.preview.repository

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TextBlock

data class ABAPlausi(
    var textBlock: TextBlock?
)
