package dialoghelper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fragments.FragmentHosts
import popup.PopupDataBuilder

/** The activity's own fragment manager, to show a popup above every screen; null once the fragment has left it. */
fun Fragment.rootFragmentManager(): FragmentManager? = activity?.supportFragmentManager

/** Asks with the popup of [dialogBuilder]; its positive button runs [onSuccess]. */
fun Fragment.showConfirmDialog(dialogBuilder: PopupDataBuilder, onSuccess: () -> Unit) =
    FragmentHosts.showPopup(this, dialogBuilder, onSuccess)
