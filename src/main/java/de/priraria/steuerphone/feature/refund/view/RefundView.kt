/*
 * Shows a tax amount with a label, choosing the colour of both and the label text from the sign of
 * the new value. When a previous value exists and differs, the number counts from the old value to
 * the new one over 800 ms through a ValueAnimator, and each frame is reformatted with the shared
 * parser; otherwise the final value is set at once. Every amount passes through formatValue, which
 * drops the sign, so only colour and label tell a refund from an additional payment.
 */
package de.priraria.steuerphone.feature.refund.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.R
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import de.priraria.steuerphone.global.parser.impl.NumberEditControlTextParser
import design.R as DesignR
import keyboard.KeyboardState
import kotlin.math.abs

class RefundView : ConstraintLayout {

  /**
   * Formats with thousands grouping, two decimals and the euro unit; both the animation frames and
   * the final text use it.
   */
  private val numberParser =
    NumberEditControlTextParser(null).apply {
      changePattern("#,###,##0.00")
      setUnit("€")
    }

  private var labelView: AppCompatTextView
  private var valueView: AppCompatTextView

  constructor(context: Context) : super(context) {
    val view = inflate(context, R.layout.view_refund, this)
    labelView = view.findViewById(R.id.refund_label)
    valueView = view.findViewById(R.id.refund_value)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(
    context,
    attrs,
  ) {
    val view = inflate(context, R.layout.view_refund, this)
    labelView = view.findViewById(R.id.refund_label)
    valueView = view.findViewById(R.id.refund_value)
  }

  /**
   * The fallback to 0.0 is never reached from showTaxValue, which calls this only for a non-null
   * oldValue. For example, old 100.0 and new -50.0 run through zero, so the text falls to 0.00 and
   * rises again to 50.00, because the sign is dropped.
   */
  private fun animateValue(taxValueModel: TaxValueModel) {
    val oldValue = taxValueModel.oldValue ?: 0.0
    ValueAnimator.ofFloat(
      oldValue.toFloat(),
      taxValueModel.newValue.toFloat(),
    ).apply {
      duration = 800L
      addUpdateListener {
        updateAnimatedValue(valueAnimator = it)
      }
      addListener(
        object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {}

          // Sets the final text from the Double newValue, so the last Float frame cannot leave a
          // rounding difference on screen.
          override fun onAnimationEnd(animation: Animator) {
            valueView.text = taxValueModel.newValue.formatValue()
          }

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationRepeat(animation: Animator) {}
        },
      )
      start()
    }
  }

  private fun updateAnimatedValue(valueAnimator: ValueAnimator) {
    try {
      // The animated Float is read back through its string; if that parse fails, the previous
      // frame's text stays.
      valueAnimator.animatedValue?.toString()?.let { stringedValueAnimator ->
        valueView.text = stringedValueAnimator.toDouble().formatValue()
      }
    } catch (e: NumberFormatException) {
      // ignore
    }
  }

  private fun Double.formatValue(): String = numberParser.formatTypingToDisplay(abs(this))

  private fun setRefundTextColor(taxValueModel: TaxValueModel) {
    val (textColor, labelText) =
      when {
        // Zero takes the default colour with the refund label; only a negative value switches to
        // the additional-payment label.
        taxValueModel.newValue > 0 -> Pair(DesignR.color.refund_positive, R.string.refund_label)
        taxValueModel.newValue < 0 -> Pair(DesignR.color.refund_default, R.string.additional_payment_label)
        else -> Pair(DesignR.color.refund_default, R.string.refund_label)
      }
    context?.let { context ->
      valueView.setTextColor(ContextCompat.getColor(context, textColor))
      labelView.setTextColor(ContextCompat.getColor(context, textColor))
      labelView.setText(labelText)
    }
  }

  /**
   * Sizes are in sp: 14/20 while the keyboard is Opened, and 16/24 for every other state.
   */
  fun updateTextSizes(keyboardState: KeyboardState) {
    val (labelTextSize, amountTextSize) =
      if (keyboardState == KeyboardState.Opened) {
        14f to 20f
      } else {
        16f to 24f
      }
    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize)
    valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, amountTextSize)
  }

  fun showTaxValue(taxValueModel: TaxValueModel) {
    setRefundTextColor(taxValueModel)
    // An equal old value skips the animation, so an unchanged amount is not animated again.
    if (taxValueModel.oldValue != null && taxValueModel.oldValue != taxValueModel.newValue) {
      animateValue(taxValueModel)
    } else {
      valueView.text = taxValueModel.newValue.formatValue()
    }
  }
}
