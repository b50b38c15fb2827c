/*
 * Compound view that inflates a row layout with a title, a description, a badge image and a
 * trailing icon, then fills them from XML attributes or from its properties. Both constructors
 * inflate and bind the children before reading styled attributes, so the lateinit fields exist
 * before any property setter runs. Setting the title or the text shows that view and recomputes
 * the text container's vertical padding and the title's bottom margin. A fixed-height flag read
 * from XML decides whether the container wraps its content and gets default padding.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.fromHtml

class SubwinView : ConstraintLayout {

    private lateinit var subwinTitleTextView: AppCompatTextView
    private lateinit var subwinDescriptionTextView: AppCompatTextView
    private lateinit var subwinBadgeView: AppCompatImageView
    private lateinit var subwinNextIcon: AppCompatImageView
    private lateinit var subwinContainer: ConstraintLayout
    private lateinit var subwinTextContainer: LinearLayout

    /**
     * Stays true until applyStyles reads the attribute, and it drives both the container height
     * and the text padding.
     */
    private var hasFixedHeight: Boolean = true

    var subwinTitle: String = ""
        set(value) {
            field = value
            subwinTitleTextView.text = value.fromHtml()
            toggleViewVisibility(subwinTitleTextView, true)
            // The margin depends on subwinText, so both setters recompute it.
            applyTitleMargin()
        }

    var subwinText: String = ""
        set(value) {
            field = value
            subwinDescriptionTextView.text = value.fromHtml()
            toggleViewVisibility(subwinDescriptionTextView, true)
            applyTitleMargin()
        }

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        initViews()
        if (attrs != null) {
            applyStyles(attrs)
        }
    }

    private fun initViews() {
        inflate(context, R.layout.view_subwin, this)
        subwinTitleTextView = findViewById(R.id.subwin_title)
        subwinDescriptionTextView = findViewById(R.id.subwin_description)
        subwinBadgeView = findViewById(R.id.subwin_badge)
        subwinNextIcon = findViewById(R.id.subwin_next_icon)
        subwinContainer = findViewById(R.id.subwin_container)
        subwinTextContainer = findViewById(R.id.subwin_text_container)
        // Children may draw beyond their own bounds and into this view's padding.
        clipChildren = false
        clipToPadding = false
    }

    private fun applyStyles(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SubwinView,
            0, 0
        )

        try {
            // Sets the text through the setter, or hides the view when the attribute is missing
            fun applyAttr(index: Int, targetView: View, setter: (String) -> Unit) {
                typedArray.getString(index)?.let(setter) ?: toggleViewVisibility(targetView, false)
            }

            // The title is applied before the text, so the text setter's applyTitleMargin sees the
            // final text and sets the 4dp margin when both are present.
            applyAttr(3, subwinTitleTextView) { subwinTitle = it }
            applyAttr(2, subwinDescriptionTextView) { subwinText = it }

            typedArray.getDrawable(1)?.let {
                setSubwinBadge(it)
            }

            // Index 0 defaults to true, which keeps the container's layout height when the
            // attribute is absent.
            hasFixedHeight = typedArray.getBoolean(
                0,
                true
            )

            if (!hasFixedHeight) {
                val params = subwinContainer.layoutParams
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                subwinContainer.layoutParams = params
            }
            // Runs again because the setters above ran updateTextContainerPadding while
            // hasFixedHeight still held its default.
            updateTextContainerPadding()

        } finally {
            // Recycled in finally so the typed array is released even if applying an attribute
            // throws.
            typedArray.recycle()
        }
    }

    internal fun toggleViewVisibility(view: View, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so hidden children take no layout space.
        view.visibility = when (isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun updateTextContainerPadding() {
        val padding = if (hasFixedHeight) {
            0
        } else {
            val defaultPadding = resources.getDimensionPixelSize(R.dimen.default_padding)
            defaultPadding
        }

        // Only the top and bottom change, and the horizontal padding is kept: fixed height gives
        // 0, wrap content gives default_padding on both edges.
        subwinTextContainer.setPadding(
            subwinTextContainer.paddingLeft,
            padding,
            subwinTextContainer.paddingRight,
            padding
        )

        subwinTextContainer.requestLayout()
    }

    private fun applyTitleMargin() {
        updateTextContainerPadding()

        // The padding is updated before this check, so a hidden title skips only the margin step.
        if (subwinTitleTextView.visibility == View.GONE) {
            return
        }

        // Example: title "A" with text "" gives a margin of 0, and once the text becomes "B" it is
        // 4dp in pixels. If the title's params are not ConstraintLayout params, nothing changes.
        val margin = if (subwinText.isNotEmpty()) 4.dpToPx(context) else 0
        (subwinTitleTextView.layoutParams as? LayoutParams)?.let {
            it.bottomMargin = margin
            subwinTitleTextView.layoutParams = it
        }
    }


    fun toggleSubwinBadge(isVisible: Boolean) {
        toggleViewVisibility(subwinBadgeView, isVisible)
    }

    fun setSubwinBadge(badge: Drawable) {
        subwinBadgeView.setImageDrawable(badge)
    }

    /**
     * The badge, also readable and settable as a property.
     */
    var subwinBadge: Drawable?
        @JvmName("subwinBadgeDrawable") get() = subwinBadgeView.drawable
        /**
         * JvmName renames the accessors so the property setter does not clash on the JVM with
         * setSubwinBadge(Drawable).
         */
        @JvmName("assignSubwinBadge") set(badge) = subwinBadgeView.setImageDrawable(badge)

    fun toggleNextIcon(isVisible: Boolean) {
        toggleViewVisibility(subwinNextIcon, isVisible)
    }
}
