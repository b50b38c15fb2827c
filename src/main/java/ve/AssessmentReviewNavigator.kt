package ve

import androidx.navigation.NavDirections
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject
import navigation.NavigationEvent
import navigation.NavigationService

/** Leads from the assessment review to the form dialog a line names, through its view model's navigation. */
class AssessmentReviewNavigator @Inject constructor(private val navigationService: NavigationService) {
    fun navigate(directions: NavDirections) = navigationService.navigate(NavigationEvent.Directions(directions))
}

/** One navigation service a view model: the view model and the navigators it is given send to the same screen. */
@Module
@InstallIn(ViewModelComponent::class)
object ViewModelNavigationModule {
    @Provides
    @ViewModelScoped
    fun navigationService(): NavigationService = NavigationService()
}
