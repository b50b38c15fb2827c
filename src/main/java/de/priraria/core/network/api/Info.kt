/*
 * Carries an optional user message and two optional dialog paths, requested and reachable.
 */
package de.priraria.core.network.api

data class Info(
    val userMessage: String?,
    val requestedDialogPath:String?,
    val reachableDialogPath:String?
)
