package boxnavigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Leads from the box to pages outside the app (the Box Plus and DokuBlick shops).
 */
@Singleton
class BoxNavigator @Inject constructor(@ApplicationContext private val context: Context) {
    fun openUrl(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
