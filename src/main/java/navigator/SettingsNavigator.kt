package navigator

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import navigation.NavigationEvent
import navigation.NavigationService
import navigation.NavigationTarget
import androidx.fragment.app.Fragment

/** The ways out of the settings screens (back, close, logout, the purchase), as events for the screen that shows them. */
@ActivityRetainedScoped
class SettingsNavigator @Inject constructor() {
    val navigationService = NavigationService()

    fun navigateBack() = navigationService.navigate(NavigationEvent.Back)

    fun close() = navigationService.navigate(NavigationEvent.Back)

    fun logout() = navigationService.navigate(NavigationEvent.Exit)

    /** The purchase, offered from [fragment]'s screen. */
    fun openPurchase(fragment: Fragment) = navigationService.navigate(NavigationTarget.Fragment("BuhlWebShopPurchaseOptionsFragment"))
}
