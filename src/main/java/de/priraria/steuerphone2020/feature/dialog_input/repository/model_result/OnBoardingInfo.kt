/*
 * Pairs a step number with a total step count; both required.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

data class OnBoardingInfo(
    val stepNumber: Int,
    val totalSteps:Int
)
