/*
 * Pairs a step number with a total step count, both required.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class OnBoardingInfo (
    val stepNumber: Int,
    val totalSteps: Int,
)
