/*
 * Describes one limit bar: an amount against a threshold, with status, threshold type and labels;
 * only the two text blocks default to null.
 */
package de.priraria.core.network.api.modules.dialog.entities

import de.priraria.core.network.api.modules.shared.entities.TextBlock

data class LimitProgressBar(
    val amount: Float,
    val threshold: Float,
    val optimizationInfoTextBlock: TextBlock? = null,
    val statusTextBlock: TextBlock? = null,
    val status: LimitProgressBarStatus,
    val thresholdValueType: LimitProgressBarType,
    val title: String,
    val caption: String
)
