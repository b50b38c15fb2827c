/*
 * Pairs a dialog path with a flag for the current interview theme; only the flag is non-nullable.
 */
package de.priraria.core.network.api.modules.navigation.entities

data class InterviewDetails(val dialogPath: String?, val inCurrentInterviewTheme: Boolean)
