package animation

/** How an expandable layout shows and hides its content: [ALPHA] fades it in and out. */
enum class AnimationType { ALPHA }
