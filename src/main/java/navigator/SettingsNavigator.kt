package navigator

import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import navigation.NavigationEvent
import navigation.NavigationService

/** The ways out of the settings screens, as events for the screen that shows them. */
@ActivityRetainedScoped
class SettingsNavigator @Inject constructor() {
    val navigationService = NavigationService()

    fun navigateBack() = navigationService.navigate(NavigationEvent.Back)
}
