package consent

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions

/**
 * The consent SDK's set-up: holds the options the app was configured with.
 */
object UsercentricsSetup {
    var options: UsercentricsOptions? = null
        private set

    fun configure(context: Context, options: UsercentricsOptions) {
        this.options = options
    }
}
