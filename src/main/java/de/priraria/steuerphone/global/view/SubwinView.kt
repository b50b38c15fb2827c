/*
 * A ConstraintLayout composite that inflates a layout with a title, a description, a badge and a
 * next icon, and configures them from XML attributes when it is constructed. The constructor's
 * order matters: inflate, bind the child views, then read attributes, because the attribute step
 * goes through the subwinTitle and subwinText setters, which touch the bound views. Each setter
 * stores the raw string, shows a spanned version and then calls updateTitleMargin, which also
 * reapplies the text padding. The expanded flag is read once from attributes. It decides whether
 * the container wraps its content and whether the text container gets vertical padding.
 */
package de.priraria.steuerphone.global.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import resources.LayoutResources
import resources.ResourceIds
import im.StyleableResources
import js.DimenResources
import qh.toSpanned
import viewutils.dpToPx

class SubwinView : ConstraintLayout {

    /**
     * Starts as true and is changed only in readAttributes, so any setter calls made before that
     * line use expanded-mode padding.
     */
    private var expanded: Boolean = true

    private lateinit var subwinTitleTextView: AppCompatTextView
    private lateinit var subwinDescriptionTextView: AppCompatTextView
    private lateinit var subwinBadge: AppCompatImageView
    private lateinit var subwinNextIcon: AppCompatImageView

    private lateinit var subwinContainer: ConstraintLayout

    /**
     * These hold the values as given, not the spanned or trimmed display text; whether text is
     * empty decides the title's bottom margin.
     */
    private var title: String = ""
    private var text: String = ""

    /**
     * If attrs is null, the views keep their layout defaults and title and text stay empty.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate()
        bindViews()

        if (attrs != null) {
            readAttributes(attrs)
        }
    }

    private fun inflate() {
        View.inflate(context, LayoutResources.view_subwin, this)
    }

    private fun SubwinView.bindViews() {
        subwinTitleTextView = findViewById(ResourceIds.swv_title_view)
        subwinDescriptionTextView = findViewById(ResourceIds.swv_description_view)
        subwinBadge = findViewById(ResourceIds.swv_badge_image_view)
        subwinNextIcon = findViewById(ResourceIds.swv_next_image_view)
        subwinContainer = findViewById(ResourceIds.swv_subwin_container)
        subwinTextContainer = findViewById(ResourceIds.swv_text_view_container)
        // Turning off clipping lets child views draw outside this view's bounds and padding.
        setClipChildren(false)
        setClipToPadding(false)
    }

    private fun View.setViewVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The padding is reapplied even when the title is hidden. The margin is only skipped in that
     * case. For example, title "A" with text "" gives a margin of 0, and with text "B" it gives 4
     * dp.
     */
    private fun updateTitleMargin() {

        applyTextPadding()

        if (subwinTitleTextView.visibility == View.GONE) {
            return
        }
        // if we have the description show margin
        val margin = if (text.isNotEmpty()) 4.dpToPx(context) else 0

        // If the title's params are not ConstraintLayout params, the margin is left unchanged.
        val layoutParams = subwinTitleTextView.layoutParams as? LayoutParams ?: return
        layoutParams.bottomMargin = margin
        subwinTitleTextView.layoutParams = layoutParams
    }

    private fun applyTextPadding() {
        // Expanded gives 0 top and bottom padding; collapsed uses the dimension for both, and left
        // and right padding are kept.
        val textPadding = if (expanded) 0 else resources.getDimensionPixelSize(DimenResources.subwin_y_item_padding)
        subwinTextContainer.setPadding(
            subwinTextContainer.paddingLeft,
            textPadding,
            subwinTextContainer.paddingRight,
            textPadding
        )
        subwinTextContainer.requestLayout()
    }

    /**
     * Declared after its use but assigned in bindViews, which runs before any method that reads
     * it.
     */
    private lateinit var subwinTextContainer: LinearLayout

    private fun readAttributes(attrs: AttributeSet) {

        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableResources.SubwinView, 0, 0)
        // The TypedArray is recycled in finally, so it is released even if binding throws.
        try {
            // If an attribute is missing, its view is hidden and the setter is not called, so the
            // stored string stays empty.
            SubwinTextBinder(typedArray, this).apply {
                bindText(StyleableResources.SubwinView_subwinTitle, subwinTitleTextView) { subwinTitle = it }
                bindText(StyleableResources.SubwinView_subwinText, subwinDescriptionTextView) { subwinText = it }
            }
            typedArray.getDrawable(StyleableResources.SubwinView_subwinBadge)?.let { setSubwinBadge(it) }
            // This is read after the text binding, so the setters above used the default padding;
            // the applyTextPadding call below corrects it for the real value.
            expanded = typedArray.getBoolean(StyleableResources.SubwinView_subwinExpanded, true)

            // When collapsed, the container wraps its content instead of keeping its layout
            // height.
            if (!expanded) {
                val layoutParams = subwinContainer.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                subwinContainer.layoutParams = layoutParams
            }

            applyTextPadding()
        } finally {
            typedArray.recycle()
        }
    }

    var subwinTitle: String
        get() {
            return title
        }
        set(value) {
            title = value
            subwinTitleTextView.text = value.toSpanned()
            // The title is made visible even for an empty string, unlike the description.
            subwinTitleTextView.setViewVisible(true)
            updateTitleMargin()
        }

    var subwinText: String
        get() {
            return text
        }
        set(value) {
            text = value
            // Only the shown text is trimmed; visibility and the stored value use the untrimmed
            // string.
            subwinDescriptionTextView.text = value.toSpanned().trim()
            subwinDescriptionTextView.setViewVisible(value.isNotEmpty())
            updateTitleMargin()
        }

    fun setSubwinBadge(badge: Drawable) {
        subwinBadge.setImageDrawable(badge)
    }

    fun setNextIconVisible(isVisible: Boolean) {
        subwinNextIcon.setViewVisible(isVisible)
    }

    fun setBadgeVisible(isVisible: Boolean) {
        subwinBadge.setViewVisible(isVisible)
    }

    private class SubwinTextBinder(
        private val typedArray: TypedArray,
        private val subwinView: SubwinView
    ) {
        // Passes the attribute's text to the handler, or hides the view if the attribute is not set
        fun bindText(attribute: Int, view: View, property: (String) -> Unit) {
            typedArray.getString(attribute)?.let { text ->
                property(text)
            } ?: with(subwinView) { view.setViewVisible(false) }
        }
    }
}
