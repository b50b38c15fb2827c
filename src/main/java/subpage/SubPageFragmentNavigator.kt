package subpage

import android.os.Parcelable
import androidx.navigation.NavDirections
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import shared.FilingNavigationActions

/**
 * Opens a topic's sub page (from the post box or a bookmark): the main activity carries out each of [directions]
 * on its navigation.
 */
@Singleton
class SubPageFragmentNavigator @Inject constructor() {
    private val channel = Channel<NavDirections>(Channel.UNLIMITED)

    val directions: Flow<NavDirections> = channel.receiveAsFlow()

    fun navigate(dialogOverviewModel: Parcelable?, dialogPath: String?) {
        channel.trySend(FilingNavigationActions.dialogActionToDialogSubPageFragment(dialogOverviewModel, dialogPath))
    }

    fun navigateToSubPage(dialogOverviewModel: Parcelable?, dialogPath: String?) = navigate(dialogOverviewModel, dialogPath)
}
