package navigation

/** A screen, tracked under its name, whose view model's navigation events it carries out. */
interface NavigateViewModelHolder {
    val screenName: String?
    val navigateViewModel: NavigateViewModel?
}
