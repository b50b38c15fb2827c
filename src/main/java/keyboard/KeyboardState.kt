package keyboard

/** Whether the soft keyboard is on screen. */
enum class KeyboardState {
    Opened,
    Closed,
}
