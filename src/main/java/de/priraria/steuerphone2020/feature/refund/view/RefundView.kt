/*
 * Shows a signed tax result as a coloured label plus a euro amount. The sign chooses the colour
 * and the label text, while the amount itself is formatted without its sign using a two-decimal
 * euro pattern. updateUI is the only public entry point. When the model carries an old value that
 * differs from the new one, the amount counts from old to new over 800 ms and then settles on the
 * exact new value; otherwise it is set at once. All three constructors inflate the same layout and
 * set up the parser identically, so a change to that setup must be made in each.
 */
package de.priraria.steuerphone2020.feature.refund.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.TaxValueModel
import de.priraria.steuerphone2020.feature.dialog_input.viewmodel.control.NumberEditControlTextParser
import kotlin.math.abs

/**
 * Custom view to show the refund or payment value
 */
class RefundView : ConstraintLayout {

    private lateinit var refundText: AppCompatTextView
    private lateinit var refundValue: AppCompatTextView

    /**
     * Used here only to turn numbers into display text, configured with the grouping pattern and
     * the euro unit in every constructor.
     */
    private lateinit var refundEuroParser: NumberEditControlTextParser

    constructor(context: Context) :
            super(context) {
        // Inflating into this layout first attaches the children of view_refund, so the
        // findViewById lookups that follow can find them.
        View.inflate(getContext(), R.layout.view_refund, this)
        refundText = findViewById(R.id.refundText)
        refundValue = findViewById(R.id.refundValue)
        refundEuroParser = NumberEditControlTextParser(null)
        refundEuroParser.changePattern("#,###,##0.00")
        refundEuroParser.setUnit("€")
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        View.inflate(getContext(), R.layout.view_refund, this)
        refundText = findViewById(R.id.refundText)
        refundValue = findViewById(R.id.refundValue)
        refundEuroParser = NumberEditControlTextParser(null)
        refundEuroParser.changePattern("#,###,##0.00")
        refundEuroParser.setUnit("€")
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyle: Int
    ) :
            super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.view_refund, this)
        refundText = findViewById(R.id.refundText)
        refundValue = findViewById(R.id.refundValue)
        refundEuroParser = NumberEditControlTextParser(null)
        refundEuroParser.changePattern("#,###,##0.00")
        refundEuroParser.setUnit("€")
    }


    fun updateUI(taxValueModel: TaxValueModel) {

        this.setRefundTextColor(taxValueModel)

        // A null oldValue or an unchanged value skips the animation: old 120.0 and new 80.0
        // animate, while old null and new 80.0 show the amount directly.
        if (taxValueModel.oldValue != null && taxValueModel.oldValue != taxValueModel.newValue) {
            animateRefundText(taxValueModel)
        } else {
            refundValue.text = this.getRefundText(taxValueModel.newValue)
        }
    }

    /**
     * abs drops the sign because the label already carries it, so -250.5 and 250.5 produce the
     * same amount text.
     */
    private fun getRefundText(refundValue: Double): String =
        refundEuroParser.formatTypingToDisplay(abs(refundValue))

    private fun setRefundTextColor(taxValueModel: TaxValueModel) {

        // Positive gives the green colour with the refund label, negative gives blue with the
        // back_payment label, and exactly zero gives blue with the refund label.
        val (color, labelRes) = when {
            taxValueModel.newValue > 0 ->
                Pair(
                    R.color.refund_text_green,
                    R.string.refund
                )

            taxValueModel.newValue < 0 ->
                Pair(
                    R.color.buhl_blue,
                    R.string.back_payment
                )

            else -> Pair(
                R.color.buhl_blue,
                R.string.refund
            )
        }

        this.context?.let { context ->
            refundValue.setTextColor(ContextCompat.getColor(context, color))
            refundText.setTextColor(ContextCompat.getColor(context, color))
            refundText.setText(labelRes)
        }
    }

    private fun animateRefundText(taxValueModel: TaxValueModel) {
        // oldValue is non-null here because updateUI checked it, so the 0f fallback only satisfies
        // the type; the animation runs on Float values.
        val animator = ValueAnimator.ofFloat(taxValueModel.oldValue?.toFloat() ?: 0f, taxValueModel.newValue.toFloat())
        animator.duration = 800
        animator.addUpdateListener { valueAnimator ->
            try {
                // animatedValue holds the current Float step, and its string form is parsed into a
                // Double for the formatter.
                valueAnimator.animatedValue?.let { animatorUpdate ->
                    val animatorDoubleValue = animatorUpdate.toString().toDouble()
                    this.refundValue.text = getRefundText(animatorDoubleValue)
                }
            } catch (e: NumberFormatException) {
                // needed just for the animation
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Resetting the text from the Double newValue keeps the final display from
                // depending on the last Float frame.
                refundValue.text = getRefundText(taxValueModel.newValue)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }
}
