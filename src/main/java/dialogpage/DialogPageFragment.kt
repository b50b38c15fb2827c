package dialogpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import base.BaseFragment
import de.priraria.steuerphone.R
import navigation.NavigateViewModel
import navigation.NavigationEvent
import navigation.NavigationService

/**
 * A form dialog page as the main activity knows it: it takes the requests of the bookmark list and of a
 * path, and opens the form dialog of the requested page.
 */
class DialogPageFragment : BaseFragment() {

    val viewModel: DialogPageViewModel by viewModels()

    override val navigateViewModel: NavigateViewModel get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/** The page's requests: a page asked for opens as the form dialog at its path. */
class DialogPageViewModel : ViewModel(), NavigateViewModel {

    override val navigationService = NavigationService()

    fun onEvent(event: DialogPageEvent) {
        when (event) {
            is DialogPageEvent.Navigation.ToPage -> openPage(event.request)
        }
    }

    fun openPage(request: DialogPageEvent.PageRequest) = navigate(NavigationEvent.NavigateDialog(ToDialog(request)))

    private data class ToDialog(val request: DialogPageEvent.PageRequest) : NavDirections {
        override val actionId: Int = R.id.actionToDialogInput
        override val arguments: Bundle
            get() = bundleOf("dialogPath" to request.path, "comingFrom" to request.comingFrom)
    }
}
