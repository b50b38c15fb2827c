package de.priraria.steuerphone.feature.intent

import callback.CallbackResult
import de.priraria.feature.base.BaseActivity

/** The base of the screen that takes the app's links and push taps. */
abstract class IntentBaseActivity : BaseActivity() {

    /** Takes the callback that gets the result of what the link opened. */
    abstract fun setResultCallback(callback: (CallbackResult) -> Unit)
}
