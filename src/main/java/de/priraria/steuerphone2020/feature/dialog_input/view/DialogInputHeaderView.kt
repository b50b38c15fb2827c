/*
 * Shows one line of header text for the dialog input screen. Each constructor inflates the header
 * layout into this ConstraintLayout, sets the background, then looks up the text view. setText
 * writes to that text view. All three constructors repeat the same steps, so any change to the
 * setup has to be made in each of them.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R

class DialogInputHeaderView : ConstraintLayout {
  /**
   * This field is null until bindViews runs, and stays null if the layout has no view with that
   * id; setText then does nothing.
   */
  private var contentDialogInputHeader: AppCompatTextView? = null

  constructor(context: Context) : super(context) {
    View.inflate(getContext(), R.layout.itemview_dialog_input_header, this)
    setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    // This second call sets the colour the view keeps, replacing the one set just before.
    setBackgroundColor(ContextCompat.getColor(context, R.color.white))

    // This must follow the inflate, because findViewById can only find the text view once the
    // layout has been added as children.
    bindViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    View.inflate(getContext(), R.layout.itemview_dialog_input_header, this)
    setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    setBackgroundColor(ContextCompat.getColor(context, R.color.white))

    bindViews()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    View.inflate(getContext(), R.layout.itemview_dialog_input_header, this)
    setBackgroundColor(ContextCompat.getColor(context, R.color.defaultListHeaderBackground))
    setBackgroundColor(ContextCompat.getColor(context, R.color.white))

    bindViews()
  }

  /**
   * A null text clears the shown text rather than failing.
   */
  fun setText(text: String?) {
    contentDialogInputHeader?.text = text
  }

  private fun bindViews() {
    contentDialogInputHeader = findViewById(R.id.contentDialogInputHeader)
  }

}
