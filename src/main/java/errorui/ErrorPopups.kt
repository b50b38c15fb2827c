package errorui

import androidx.fragment.app.Fragment
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import fragments.FragmentHosts

/** An error's title and text in a popup with an OK button. */
fun Fragment.showErrorPopup(title: String, text: String) = FragmentHosts.showMessage(this, title = title, message = text)

/**
 * A PDF download's or preview's error of [viewModel] goes through the exception service to the activity, which shows
 * it (BaseActivity.onException): nothing more is to be done by the screen.
 */
fun Fragment.observePdfErrors(viewModel: PdfHandlingViewModel) = Unit
