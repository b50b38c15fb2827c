package model

/** The state of a declaration on the backend. */
enum class DeclarationStatus {
    OPENED,
    CLOSED,
    LOCKED,
}
