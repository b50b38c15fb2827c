package callback

/** What a screen started from a link hands back to the screen that set the callback. */
interface CallbackResult
