/*
 * Subclass of BaseActivity whose root view is always null.
 */
package de.priraria.steuerphone.global

import android.view.View
import de.priraria.feature.base.BaseActivity

class HiltTestActivity : BaseActivity() {
    override val rootView: View? get() = null
}
