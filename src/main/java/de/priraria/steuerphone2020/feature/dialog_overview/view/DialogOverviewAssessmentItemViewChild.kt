/*
 * Shows one assessment summary inside a FrameLayout: the assessed amount with its date, the phone
 * amount, the difference between them, an optional deadline and a tappable link. Each constructor
 * inflates the child layout into this view and binds its text views, so the setters can be called
 * right after construction. The caller fills the view through the setters. The refund flags and
 * the difference type choose both the label text and the green, red or blue color of the matching
 * amount. The deadline setter hides its row on a null or empty date, and the link gets a click
 * handler and becomes visible only through its own setter.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class DialogOverviewAssessmentItemViewChild : FrameLayout {

    /**
     * These fields are assigned once in bindViews; reading any of them before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var assessmentLabel: AppCompatTextView
    private lateinit var assessmentValue: AppCompatTextView
    private lateinit var assessmentValueLabel: AppCompatTextView
    private lateinit var phoneValue: AppCompatTextView
    private lateinit var phoneValueLabel: AppCompatTextView
    private lateinit var differenceValue: AppCompatTextView
    private lateinit var differenceLabel: AppCompatTextView
    private lateinit var deadlineValue: AppCompatTextView
    private lateinit var divaLink: AppCompatTextView
    private lateinit var deadlineContainer: LinearLayoutCompat

    constructor(context: Context) : super(context) {
        // Inflating with this as root attaches the layout's children to this FrameLayout and
        // returns this, so bindViews searches the newly added children.
        val view = inflate(context, R.layout.dialog_overview_assessment_itemview_child, this)
        bindViews(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = inflate(context, R.layout.dialog_overview_assessment_itemview_child, this)
        bindViews(view)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = inflate(context, R.layout.dialog_overview_assessment_itemview_child, this)
        bindViews(view)
    }

    /**
     * The date fills the label's format string and value fills the euro format; isRefund true
     * picks the refund wording in green, false picks the additional payment wording in red.
     */
    fun setAssessment(date: String?, value: String?, isRefund: Boolean) {
        assessmentLabel.text = context.getString(R.string.assessment_box_label_bescheid, date)
        assessmentValue.text = context.getString(R.string.euro_amount, value)
        if (isRefund) {
            assessmentValueLabel.text = context.getString(R.string.assessment_refund)
            assessmentValue.setTextColor(resources.getColor(R.color.refund_text_green, null))
        } else {
            assessmentValueLabel.text = context.getString(R.string.assessment_additional_payment)
            assessmentValue.setTextColor(resources.getColor(R.color.refund_text_red, null))
        }
    }

    /**
     * Follows the same rule as setAssessment, but for the phone amount and without a date label.
     */
    fun setPhone(value: String?, isRefund: Boolean) {
        phoneValue.text = context.getString(R.string.euro_amount, value)
        if (isRefund) {
            phoneValueLabel.text = context.getString(R.string.assessment_refund)
            phoneValue.setTextColor(resources.getColor(R.color.refund_text_green, null))
        } else {
            phoneValueLabel.text = context.getString(R.string.assessment_additional_payment)
            phoneValue.setTextColor(resources.getColor(R.color.refund_text_red, null))
        }
    }

    /**
     * Any value other than POSITIVE or NEGATIVE falls into the else branch and gets the neutral
     * label in blue; for example, NEGATIVE gives the negative label in red.
     */
    fun setDifference(value: String?, differenceType: DifferenceType) {
        differenceValue.text = context.getString(R.string.euro_amount, value)
        when (differenceType) {
            DifferenceType.POSITIVE -> {
                differenceLabel.text = context.getString(R.string.assessment_box_label_difference_positive)
                differenceValue.setTextColor(resources.getColor(R.color.refund_text_green, null))
            }
            DifferenceType.NEGATIVE -> {
                differenceLabel.text = context.getString(R.string.assessment_box_label_difference_negative)
                differenceValue.setTextColor(resources.getColor(R.color.refund_text_red, null))
            }
            else -> {
                differenceLabel.text = context.getString(R.string.assessment_box_label_difference_neutral)
                differenceValue.setTextColor(resources.getColor(R.color.buhl_blue, null))
            }
        }
    }

    fun setDeadline(date: String?) {
        // Null and an empty string are treated alike, and either one hides the deadline row.
        if (date.isNullOrEmpty()) {
            // without a deadline row the link gets padding on all sides
            deadlineContainer.setToGone()
            val padding = context.resources.getDimensionPixelSize(R.dimen.default_padding)
            divaLink.setPadding(padding, padding, padding, padding)
        } else {
            // The date text is shown exactly as given, with no formatting.
            deadlineValue.text = date
            deadlineContainer.setToVisible()
        }
    }

    fun setDivaLinkListenerAndShow(listener: () -> Unit) {
        // Clicks go through the debounce extension, which wraps the listener; the link is made
        // visible in the same call.
        divaLink.setDebounceOnClickListener { listener() }
        divaLink.setToVisible()
    }

    /**
     * The ids come from the layout inflated in the constructors, and each target field's type must
     * match the view declared there, otherwise the assignment fails with a ClassCastException.
     */
    private fun bindViews(view: View) {
        assessmentLabel = view.findViewById(R.id.labelAssessment)
        assessmentValue = view.findViewById(R.id.assessmentValue)
        assessmentValueLabel = view.findViewById(R.id.assessmentValueLabel)
        phoneValue = view.findViewById(R.id.phoneValue)
        phoneValueLabel = view.findViewById(R.id.phoneValueLabel)
        differenceValue = view.findViewById(R.id.differenceValue)
        differenceLabel = view.findViewById(R.id.differenceLabel)
        deadlineValue = view.findViewById(R.id.deadlineValue)
        divaLink = view.findViewById(R.id.divaLink)
        deadlineContainer = view.findViewById(R.id.deadlineContainer)
    }

}
