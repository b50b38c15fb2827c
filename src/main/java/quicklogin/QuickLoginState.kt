package quicklogin

/**
 * Marks a parsed error body that a failed call hands back to the screen (e.g. ServiceErrorResponse).
 */
interface QuickLoginState
