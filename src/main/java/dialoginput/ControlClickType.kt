package dialoginput

/** Which part of a control a debug click hit; the form's control views name the parts. */
enum class ControlClickType
