package compliance

import android.app.Activity
import javax.inject.Inject

/**
 * Opens the consent settings (the consent SDK's banner). The consent SDK is not in this build
 * (stubs/usercentrics holds only its options): nothing opens, and [launch] reports the failure.
 */
class ComplianceLauncher @Inject constructor() {
    fun launch(activity: Activity, onError: () -> Unit = {}) = onError()
}
