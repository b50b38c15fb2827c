/*
 * Wraps one non-null unlockKey string as a single parameter value.
 */
package de.priraria.steuerphone.feature.dialogInput.model

data class ExecuteActionFreischaltenParameter(
    val unlockKey: String
)
