package model

/** What the box overview shows when it lists nothing: an empty box, or a failed load (a warning). */
class OverviewState(private val failed: Boolean) {
    fun isWarning(): Boolean = failed
}
