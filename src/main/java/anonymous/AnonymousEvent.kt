package anonymous

/** What the screens tell the anonymous use of the app; [value] is the event's flag. */
sealed class AnonymousEvent(val value: Boolean) {
    /** The user goes to the login (or registration). */
    class LoginEvent(value: Boolean) : AnonymousEvent(value)

    /** The data shown is to be loaded again (after the login). */
    class Refresh(value: Boolean) : AnonymousEvent(value)

    /** The anonymous flag of the tax declaration is set. */
    class Flag(value: Boolean) : AnonymousEvent(value)
}
