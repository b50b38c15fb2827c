/*
 * Tells the progress display which loading style to show; only Explanation carries steps.
 */
package de.priraria.steuerphone.progressbar.model

sealed interface LoadingType {
    data class Explanation(val explanations: List<ProgressExplanationModel>) : LoadingType
    object Spinner : LoadingType
    object Dim : LoadingType
    object DontShow : LoadingType
}
