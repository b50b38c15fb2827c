/*
 * Compound view that inflates a single next button into this layout and forwards the button's
 * debounced clicks to a listener set with setClickListener.
 */
package de.priraria.steuerphone.feature.dialogInput.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import resources.LayoutResources
import resources.ResourceIds

import extensions.setDebouncedClickListener

class NextButtonView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private var button: AppCompatButton? = null

    private var clickListener: (() -> Unit)? = null

    init {
        val rootView = View.inflate(context, LayoutResources.viewNextButton, this)
        bindViews(rootView)
    }

    private fun bindViews(rootView: View) {
        button = rootView.findViewById(ResourceIds.nextButton)

        // The click lambda reads clickListener at click time, so a listener set after construction
        // still takes effect. Until one is set, clicks do nothing.
        button?.let { button ->
            button.setDebouncedClickListener { clickListener?.invoke() }
        }
    }

    fun setClickListener(clickListener: () -> Unit) {
        this.clickListener = clickListener
    }

    enum class Visibility {
        GONE,
        VISIBLE,
    }
}
