package focus

/** How a form control holds the focus: plainly, or strongly (highlighted) with or without its input tool (keyboard, picker). */
enum class FocusState { HasFocus, StrongFocus, StrongFocusWithoutInputTool }
