/*
 * A white, elevated container holding one button whose colour scheme or visibility the host
 * switches and whose clicks it receives. Each of the three constructors inflates the same layout
 * into this view and then runs initViews. initViews sets the background, elevation and top
 * padding, finds the button and attaches a click handler that calls the stored callback. The
 * callback is read only when a click happens, so setClickListener may be called before or after
 * construction.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.getDrawable
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class NextButtonView : ConstraintLayout {

    /**
     * Computed once from the context when the view is created; 12 dp becomes a pixel count for the
     * top edge only.
     */
    private val topPadding = 12.dpToPx(context)
    private var nextBtn: AppCompatButton? = null
    /**
     * Null until setClickListener is called, and clicks before then do nothing.
     */
    private var clickListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        val view = View.inflate(context, R.layout.layout_next_button, this)
        initViews(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(context, R.layout.layout_next_button, this)
        initViews(view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = View.inflate(context, R.layout.layout_next_button, this)
        initViews(view)
    }

    private fun initViews(view: View) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        elevation = resources.getDimension(R.dimen.default_elevation_large)
        setPadding(0, topPadding, 0, 0)
        nextBtn = view.findViewById(R.id.nextBtn)
        // The lambda looks up clickListener on each click, so replacing the callback later needs
        // no rewiring of the button.
        nextBtn?.setDebounceOnClickListener {
            clickListener?.invoke()
        }
    }

    /**
     * PRIMARY and SECONDARY change only text colour and background, while GONE and VISIBLE change
     * only visibility, so a hidden button keeps its last style when shown again.
     */
    fun toggleNextButton(btnState: NextBtnState) {
        when (btnState) {
            NextBtnState.PRIMARY -> {
                nextBtn?.setTextColor(ContextCompat.getColor(context, R.color.white))
                nextBtn?.background = getDrawable(R.drawable.selector_buhl_button)
            }
            NextBtnState.SECONDARY -> {
                nextBtn?.setTextColor(ContextCompat.getColor(context, R.color.orange))
                nextBtn?.background =
                    getDrawable(R.drawable.background_buhl_button_secondary)
            }
            NextBtnState.GONE -> {
                nextBtn?.setToGone()
            }
            NextBtnState.VISIBLE -> {
                nextBtn?.setToVisible()
            }
        }
    }

    fun setClickListener(clickListener: () -> Unit) {
        this.clickListener = clickListener
    }

    enum class NextBtnState {
        PRIMARY,
        SECONDARY,
        GONE,
        VISIBLE
    }

}
