/*
 * Nine kinds of review rows, from titles and groups to single lines and changed variables.
 */
package de.priraria.core.network.api.modules.filing.entities

enum class AssessmentReviewType {
    MainTitle,
    Title,
    GroupTitle,
    GroupLine,
    GroupCheckLine,
    GroupSum,
    Line,
    CheckLine,
    ChangedVariable
}
