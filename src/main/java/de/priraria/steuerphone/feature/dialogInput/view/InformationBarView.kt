package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The form screen's information bar: the container its ModalFragment is added to. */
class InformationBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    init {
        // A fragment container needs an id; the layout gives the bar only a tag.
        if (id == NO_ID) id = generateViewId()
    }
}
