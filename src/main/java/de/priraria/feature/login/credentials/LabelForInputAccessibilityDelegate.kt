package de.priraria.feature.login.credentials

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText

/** Reads the field's hint to accessibility services as its label, also while text is in it. */
class LabelForInputAccessibilityDelegate(private val input: EditText) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.hintText = input.hint
    }
}
