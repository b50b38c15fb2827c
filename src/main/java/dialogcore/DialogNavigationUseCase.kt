package dialogcore

import featureflag.QuestionModeFeatureFlag
import featureflags.GuideModeFeatureFlag
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationEvent
import navigation.NavigationService

/**
 * Carries out the question mode's routes: a page is loaded (in the view model's scope, with its loading
 * indicator) and shown by [viewModel]; back leaves the screen through its navigation service.
 */
class DialogNavigationUseCase(
    private val viewModel: DialogDisplay,
    private val navigationService: NavigationService,
    private val questionModeFeatureFlag: QuestionModeFeatureFlag,
    private val guideModeFeatureFlag: GuideModeFeatureFlag,
    private val loadDialogContent: DialogLoader,
    private val dispatchToViewModel: (suspend CoroutineScope.() -> Unit) -> Unit,
) {
    fun navigate(route: DialogRoute) {
        when (route) {
            is DialogRoute.Target.Loaded -> dispatchToViewModel {
                viewModel.showDialog(loadDialogContent.loadDialog(route.path), route.text.value)
            }
            DialogRoute.Back -> navigationService.navigate(NavigationEvent.Back)
        }
    }

    /** Carries out a form action as its route: forward loads the page its request names, back leaves (euro: the guide's call). */
    operator fun invoke(action: dialogui.DialogAction) {
        when (action) {
            is dialogui.DialogAction.Navigation.Forward ->
                action.request.path?.let { navigate(DialogRoute.Target.Loaded(it, DialogRoute.Text(null))) }
            dialogui.DialogAction.Navigation.Back -> navigate(DialogRoute.Back)
            is dialogui.DialogAction.Request -> Unit
        }
    }
}
