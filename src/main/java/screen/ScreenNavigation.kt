package screen

/** A screen of the main navigation, tracked under its [title]. */
interface ScreenNavigation {
    val title: String
}
