package actionsheet

import android.view.View
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import feedback.FeedbackResult

/**
 * The main screen as its content sees it: the action sheet at its bottom, its root view, and the
 * popups it shows over whatever screen is current (feedback, support contact, review prompt).
 */
interface MainContentHost {
    fun toggleActionSheet(isVisible: Boolean)

    fun setActionSheetContent(content: @Composable ColumnScope.() -> Unit)

    fun getKeyboardAnchorView(): View?

    fun launchReviewPrompt()

    fun showSupportContactPopup()

    fun showFeedbackPopup(feedbackType: FeedbackResult)
}
