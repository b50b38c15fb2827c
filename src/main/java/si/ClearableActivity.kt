package si

/** A screen that drops what it shows when asked to (a tap on the box's image). */
interface ClearableActivity {
    fun clear()
}
