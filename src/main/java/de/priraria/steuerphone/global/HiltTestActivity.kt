package de.priraria.steuerphone.global

import android.view.View

/**
 * Returns null, so this activity provides no content view of its own.
 */
class HiltTestActivity : BaseActivity() {
    override fun getContentView(): View? = null
}
