package de.priraria.feature.base

import android.view.View
import base.BaseFragment

/** A screen with input fields: the view that stays in sight above the soft keyboard (none by default). */
abstract class BaseFragmentWithKeyboard : BaseFragment() {
    open fun getViewToShowWhenKeyboardVisible(): View? = null
}
