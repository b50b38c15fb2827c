package de.priraria.steuerphone.feature.abruf.view

/** The page the retrieval story shows: none, the set-up result, the persons, or the confirmation; back on each. */
sealed class AbrufStoryState {
    open val onBack: (() -> Unit)? = null

    object Hidden : AbrufStoryState()

    data class FirstPage(
        val title: String,
        val text: String,
        val allSubscriptionsSuccessful: Boolean,
        override val onBack: () -> Unit,
    ) : AbrufStoryState()

    data class SecondPage(
        val names: List<String>,
        override val onBack: () -> Unit,
        val onNextPage: () -> Unit,
        val onContinueClick: () -> Unit,
    ) : AbrufStoryState()

    data class ConfirmPage(
        override val onBack: () -> Unit,
        val onNextPage: (() -> Unit)?,
        val onContinueClick: () -> Unit,
        val year: Int,
        val belegAbrufIncluded: Boolean?,
        val showPersons: Boolean,
    ) : AbrufStoryState()
}
