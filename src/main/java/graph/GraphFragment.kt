package graph

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import navigation.NavigationEvent

/**
 * A screen of a nav graph with its view model: it shows [getTitle] in the activity's toolbar and
 * carries out its view model's way back.
 */
abstract class GraphFragment : Fragment() {

    abstract val viewModel: NavigateViewModel

    abstract fun getTitle(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getTitle()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationService.events.collect {
                    if (it == NavigationEvent.Back && !findNavController().popBackStack()) activity?.finish()
                }
            }
        }
    }

    /** Shows the up arrow in the activity's toolbar. */
    fun showToolbarUpButton() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
