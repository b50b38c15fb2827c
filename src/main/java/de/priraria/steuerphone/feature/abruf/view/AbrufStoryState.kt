package de.priraria.steuerphone.feature.abruf.view

/** The page the retrieval story shows: none, the set-up result, the persons, or the confirmation. */
sealed class AbrufStoryState {
    object Hidden : AbrufStoryState()

    data class FirstPage(
        val title: String,
        val text: String,
        val allSubscriptionsSuccessful: Boolean,
        val onBack: () -> Unit,
    ) : AbrufStoryState()

    data class SecondPage(
        val names: List<String>,
        val onBack: () -> Unit,
        val onNextPage: () -> Unit,
        val onContinueClick: () -> Unit,
    ) : AbrufStoryState()

    data class ConfirmPage(
        val onBack: () -> Unit,
        val onNextPage: (() -> Unit)?,
        val onContinueClick: () -> Unit,
        val year: Int,
        val belegAbrufIncluded: Boolean?,
        val showPersons: Boolean,
    ) : AbrufStoryState()
}
