package feedback

/** What the feedback popup asks the user for: a rating in the store, or the NPS survey. */
enum class FeedbackResult {
    NPS,
    PLAY_STORE,
}
