package navigation

/**
 * A view model whose navigation events a screen carries out.
 */
interface NavigateViewModel {
    val navigationService: NavigationService

    fun navigate(event: NavigationEvent) = navigationService.navigate(event)

    fun navigateBack() = navigationService.navigate(NavigationEvent.Back)
}
