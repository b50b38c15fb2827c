package errorui

import androidx.fragment.app.Fragment
import fragments.FragmentHosts

/** An error's title and text in a popup with an OK button. */
fun Fragment.showErrorPopup(title: String, text: String) = FragmentHosts.showMessage(this, title = title, message = text)
