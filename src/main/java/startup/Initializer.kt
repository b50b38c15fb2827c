package startup

import android.content.Context
import androidx.startup.AppInitializer
import de.priraria.core.tracking.compliance.usercentrics.UsercentricsSdkInitializer

/** Prepares the process before the first screen uses its view models: the consent SDK is set up first. */
object Initializer {
    fun init(context: Context) {
        AppInitializer.getInstance(context.applicationContext).initializeComponent(UsercentricsSdkInitializer::class.java)
    }
}
