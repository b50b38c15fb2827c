package navigation

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import util.CustomTabs

/** Opens what a screen's popups lead to: a web page over the app. */
class DialogNavigator(private val activity: Activity?) {
    fun openUrl(url: String) {
        activity?.let { CustomTabs.open(it, url) }
    }
}

/** The popup navigator of the activity this composition is shown in. */
@Composable
fun dialogNavigator(): DialogNavigator {
    val context = LocalContext.current
    return remember(context) {
        DialogNavigator(generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? Activity })
    }
}
