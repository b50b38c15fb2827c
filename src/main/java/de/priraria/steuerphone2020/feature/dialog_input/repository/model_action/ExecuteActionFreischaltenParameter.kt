/*
 * Data class holding one unlock key string, with value equality.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_action

data class ExecuteActionFreischaltenParameter(val unlockKey: String)
