package ds

/** Where a case stands: in editing, filed, filed more than 21 days ago, or its assessment retrieved. */
enum class CaseStatus {
    Editing,
    Sent,
    SentLongAgo,
    AssessmentRetrieved,
}
