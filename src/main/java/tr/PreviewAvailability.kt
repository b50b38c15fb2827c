package tr

/** Whether the form preview (PDF) can be shown: only to a logged-in user who bought the year, or under the new tax-year rules. */
enum class PreviewAvailability {
    Available,
    NoPurchase,
    NotLoggedIn,
}
