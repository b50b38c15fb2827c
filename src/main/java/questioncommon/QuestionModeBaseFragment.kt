package questioncommon

import android.content.Context
import androidx.fragment.app.activityViewModels
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import de.priraria.steuerphone.feature.dialogInput.view.control.view.DialogControlView
import dialogcore.DialogHost
import graph.GraphFragment

/** A screen of the question mode: its title and its view model's way back (a [GraphFragment]), the activity's bookmarks at hand. */
abstract class QuestionModeBaseFragment : GraphFragment(), DialogHost {

    protected val bookmarkViewModel: BookmarkViewModel by activityViewModels()

    override fun getTitle(): String = getScreenTitle()

    /** The view that holds the screen's form controls. */
    abstract fun createControlView(): DialogControlView

    fun createDialogControlView(context: Context): DialogControlView = DialogControlView(context)
}
