package de.priraria.steuergpt.viewmodel

/** What the SteuerGPT screen shows: nothing yet, an error to dismiss, or the conversation. */
sealed class SteuerGptViewStates {
    class Idle : SteuerGptViewStates()

    class Error(val onDismiss: () -> Unit) : SteuerGptViewStates()

    class Conversation : SteuerGptViewStates()
}
