/*
 * A header view that inflates its layout into itself and listens to its own clicks, so a tap
 * anywhere on it reaches onClick.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import resources.LayoutResources

@SuppressLint("ViewConstructor")
class DialogInputBookmarkHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    init {
        // Passing this as the root attaches the inflated views directly under the header.
        View.inflate(context, LayoutResources.dialogInputBookmarkHeader, this)

        setOnClickListener(this)
    }

    override fun onClick(v: View?) {

    }
}
