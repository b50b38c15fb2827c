package de.priraria.core.util.movementMethod

/** What a tapped link in one of the app's pages comes to: already handled, closing the page, or a page to follow. */
sealed class BuhlMovementState {
    /** The app handed the link on (a mail, phone or other non-web link goes to the system). */
    object Consumed : BuhlMovementState()

    object Close : BuhlMovementState()

    class Follow(val url: String) : BuhlMovementState()
}
