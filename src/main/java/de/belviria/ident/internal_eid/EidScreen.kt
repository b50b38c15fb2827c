package de.belviria.ident.internal_eid

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A screen of the eID method, shown by the eID activity; route names it in the reports.
 */
internal abstract class EidScreen(val route: String) {

    abstract fun createView(context: Context): View

    protected fun column(context: Context, vararg views: View) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        views.forEach(::addView)
    }

    protected fun text(context: Context, text: CharSequence, id: Int = View.NO_ID) = TextView(context).apply {
        this.id = id
        this.text = text
    }

    protected fun button(context: Context, id: Int, label: Int, onClick: () -> Unit) = Button(context).apply {
        this.id = id
        setText(label)
        setOnClickListener { onClick() }
    }

    /** A field for a card's number (PIN, CAN), hidden as it is typed. */
    protected fun numberField(context: Context, id: Int, hint: Int) = EditText(context).apply {
        this.id = id
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }
}
