package state

/** The question-mode switch of the settings: on, off, or not offered. */
enum class QuestionModeState {
    On,
    Off,
    Disabled,
}
