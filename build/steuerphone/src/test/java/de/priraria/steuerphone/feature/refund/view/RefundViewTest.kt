/*
 * Inflates RefundView under Robolectric and feeds it three TaxValueModel values to check how the
 * label and the sign are handled. A negative second argument yields the back-payment label and an
 * amount with no minus sign. An equal non-null first argument leaves that text unchanged, and a
 * positive 1234.5 switches to the refund label with the identical text.
 */
package de.priraria.steuerphone.feature.refund.view

import android.widget.TextView
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.model.TaxValueModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The refund shows its amount without a sign; the label tells a refund from a back payment. */
@RunWith(RobolectricTestRunner::class)
class RefundViewTest {

    @Test
    fun theLabelTellsARefundFromABackPayment() {
        val context = RuntimeEnvironment.getApplication()
        val view = RefundView(context)
        val label = view.findViewById<TextView>(R.id.refund_label)
        val value = view.findViewById<TextView>(R.id.refund_value)

        // The label follows the sign of the second argument, so -1234.5 picks the back-payment
        // string.
        view.showTaxValue(TaxValueModel(null, -1234.5, true, "2024"))
        assertEquals(context.getString(R.string.additional_payment_label), label.text.toString())
        val backPayment = value.text.toString()
        assertFalse(backPayment.contains("-"))

        // With the first argument also set to the same amount, the shown text must equal the one
        // seen with null.
        view.showTaxValue(TaxValueModel(-1234.5, -1234.5, true, "2024"))
        assertEquals(backPayment, value.text.toString())

        view.showTaxValue(TaxValueModel(null, 1234.5, true, "2024"))
        assertEquals(context.getString(R.string.refund_label), label.text.toString())
        assertEquals(backPayment, value.text.toString())
    }
}
