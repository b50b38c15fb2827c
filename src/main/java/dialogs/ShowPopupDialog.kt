package dialogs

import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone.ui.PopupDialogFragment
import popup.PopupDataBuilder

/** Shows the builder's popup over the activity; each button closes it. */
fun FragmentActivity.showPopupDialog(builder: PopupDataBuilder) {
    val popup = PopupDialogFragment.newInstance(builder.build())
    popup.setViewBinder { dialog, _, _ -> dialog?.dismiss() }
    popup.showDialog(supportFragmentManager)
}
