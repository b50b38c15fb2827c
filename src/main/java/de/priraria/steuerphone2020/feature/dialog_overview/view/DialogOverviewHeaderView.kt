/*
 * Shows the overview's top header: a title built from the owner's name, then either an onboarding
 * message or a refund or payment sentence with a coloured euro amount. setHeader chooses between
 * these two layouts by the header state. setRefundUI formats the amount with a shared euro parser
 * and can attach a debounced tap on the amount that calls a callback the caller supplies. The
 * three text views are looked up once in init, and every later call only rewrites their text,
 * style and visibility.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewHeaderModel
import de.priraria.steuerphone2020.feature.dialog_overview.viewmodel.DialogOverviewHeaderState
import de.priraria.steuerphone2020.global.extensions.getColor
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

import kotlin.math.abs

class DialogOverviewHeaderView : FrameLayout {

    private val title: AppCompatTextView
    private val text: AppCompatTextView
    private val refund: AppCompatTextView

    /**
     * One parser, set to the euro unit once, formats every amount this header shows.
     */
    private val euroParser = NumberEditControlTextParser(null).apply {
        setUnit("€")
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The inflated layout must contain views with all three ids, because each non-null property is
     * assigned here.
     */
    init {
        inflate(context, R.layout.dialog_overview_header_view, this)
        title = findViewById(R.id.title)
        text = findViewById(R.id.text)
        refund = findViewById(R.id.refund)
    }

    fun setHeader(headerModel: DialogOverviewHeaderModel, showRefundHtmlListener: (() -> Unit)?) {
        val titleText = resources.getString(R.string.dialog_overview_header_title, headerModel.ownerName)
        title.text = titleText
        title.setTextAppearance(
            // Long titles get a smaller text style
            if (titleText.length > 25) {
                // A title of 26 characters takes this style, while one of exactly 25 keeps the
                // other style.
                R.style.BaseHeadline2TextStyle
            } else {
                R.style.BaseTitle4TextStyle
            }
        )

        // In the onboarding state only the explanatory text is shown, and the amount view is
        // hidden and made unselectable. Every other state goes through setRefundUI.
        if (headerModel.state == DialogOverviewHeaderState.FROM_ON_BOARDING) {
            if (headerModel.isCouple) {
                text.text = resources.getString(R.string.dialog_overview_header_text_onboarding_both)
            } else {
                text.text = resources.getString(R.string.dialog_overview_header_text_onboarding)
            }
            text.setToVisible()
            refund.setToGone()
            refund.setTextIsSelectable(false)

        } else {
            setRefundUI(headerModel, showRefundHtmlListener)
        }
    }

    /**
     * Starts from the positive wording, green colour and formatted amount. It switches to the
     * negative wording, the other colour and the absolute value only when refund is below zero.
     * For example, -120.5 is shown as 120.5 with the negative sentence, while 0 or null is shown
     * as 0 with the positive sentence.
     */
    fun setRefundUI(headerModel: DialogOverviewHeaderModel, showRefundHtmlListener: (() -> Unit)?) {
        var refundText = if (headerModel.isCouple) resources.getString(R.string.dialog_overview_header_text_refund_positiv_both) else resources.getString(R.string.dialog_overview_header_text_refund_positiv)

        var colorId = R.color.refund_text_green
        // A null refund is formatted as 0.0, so a missing value appears as a zero amount in the
        // positive style.
        var refundNumber = euroParser.formatTypingToDisplay(headerModel.refund?.toDouble() ?: 0.0)

        headerModel.refund?.let { refund ->
            if (refund < 0.0) {
                refundText = if (headerModel.isCouple) resources.getString(R.string.dialog_overview_header_text_refund_negativ_both) else resources.getString(R.string.dialog_overview_header_text_refund_negativ)
                colorId = R.color.buhl_blue
                // The sign is carried by the wording and colour, so the number itself is shown
                // without a minus.
                refundNumber = euroParser.formatTypingToDisplay(abs(refund))
            }
        }

        text.text = "$refundText "
        refund.text = refundNumber
        refund.setTextColor(getColor(colorId))

        // With a null callback no listener is set, and the amount's existing click behaviour stays
        // as it was.
        if (showRefundHtmlListener != null) {
            refund.setDebounceOnClickListener {
                showRefundHtmlListener.invoke()
            }
        }

        // Both views are made visible here because an earlier onboarding call may have hidden the
        // amount.
        text.setToVisible()
        refund.setToVisible()
    }

}
