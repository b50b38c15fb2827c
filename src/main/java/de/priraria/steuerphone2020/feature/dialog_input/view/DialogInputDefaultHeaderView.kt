/*
 * Builds a fixed-height, clickable header row for use as an item in an expandable list, with its
 * icon and title chosen by a DialogInputHeaderType. The constructor inflates the layout, sets
 * background, elevation and ripple, then picks the image and string for the type. The list takes
 * this row's size and margins from the getLayoutParams override rather than from params set from
 * outside.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.common.svg.GlideSvg
import de.priraria.steuerphone2020.global.extensions.IconSize
import de.priraria.steuerphone2020.global.extensions.addRipple
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.util.expandable_list.ItemView

class DialogInputDefaultHeaderView(
    context: Context,
    type: DialogInputHeaderType
) : ConstraintLayout(context), View.OnClickListener, ItemView {

    /**
     * Declared on LayoutParams so it reads as a plain margin inside the apply block below, while
     * resources still resolves to this view's resources.
     */
    private val LinearLayout.LayoutParams.margin: Int
        get() = resources.getDimensionPixelSize(R.dimen.guide_dialog_overview_top_margin)

    init {
        inflate(context, R.layout.layout_corona_header_view, this)
        background = ContextCompat.getDrawable(context, R.drawable.background_due_view_header_collapsed)
        setOnClickListener(this)

        elevation = resources.getDimension(R.dimen.default_elevation_large)

        val iconCorona = findViewById<AppCompatImageView>(R.id.corona_icon)
        val titleCorona = findViewById<AppCompatTextView>(R.id.corona_title)
        when (type) {
            // Only Corona goes through the SVG loader, by asset name at medium size. The other
            // types load bundled drawables through Glide.
            DialogInputHeaderType.Corona -> GlideSvg(context).loadInto("icon_corona", IconSize.MEDIUM, iconCorona)
            DialogInputHeaderType.Due -> Glide.with(context).load(R.drawable.ic_status_due).into(iconCorona)
            DialogInputHeaderType.Vast -> Glide.with(context).load(R.drawable.ic_status_vast).into(iconCorona)
        }
        // This when is used as an expression, so it must cover every constant, and a new header
        // type will not compile until it gets a title here.
        val titleResourceId: Int = when (type) {
            DialogInputHeaderType.Corona -> R.string.header_corona_title
            DialogInputHeaderType.Due -> R.string.header_due_title
            DialogInputHeaderType.Vast -> R.string.header_vast_title
        }

        titleCorona.text = context.getString(titleResourceId)

        addRipple()
    }

    override fun onClick(v: View?) {

    }

    override fun setExpanded(position: Int, isExpanded: Boolean) {
    }

    override fun setExpandedWithAnimation(position: Int, isExpanded: Boolean) {
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        // Returns a new object on every call, so edits to the returned params are not kept. It is
        // full width and 71 dp high, with the dimension margin on the left, right and bottom and
        // none on top.
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 71.dpToPx(context)).apply {
            setMargins(margin, 0, margin, margin)
        }
    }

    enum class DialogInputHeaderType {
        Corona, Due, Vast,
    }
}
