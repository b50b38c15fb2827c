package loginbase

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import base.BaseFragment

/**
 * The base of the login screens: back leaves the login ([onLoginAborted]); while the keyboard
 * shows, [viewToShowWhenKeyboardVisible] is scrolled into view; errors are shown as a toast.
 */
abstract class BaseLoginFragment : BaseFragment() {

    /** The view kept visible above the keyboard. */
    open val viewToShowWhenKeyboardVisible: View? get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onLoginAborted()
        })
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                viewToShowWhenKeyboardVisible?.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height)) }
            }
            insets
        }
    }

    /** The user left the login: the activity closes. */
    open fun onLoginAborted() {
        activity?.finish()
    }

    fun showProgress() {
        view?.alpha = 0.5f
        view?.isEnabled = false
    }

    fun hideProgress() {
        view?.alpha = 1f
        view?.isEnabled = true
    }

    open fun onErrorMessage(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }
}
