/*
 * Holds VastBescheinigung and VastHint lists together as one result value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class VaStRecordInfo(
    val bescheinigungen: List<VastBescheinigung>,
    val hints: List<VastHint>
)
