/*
 * Shows a DateEditModel's value as a date field that cannot be typed into and is edited only
 * through a date picker dialog. A click opens the picker seeded with the stored date, or the
 * model's default date. Picking or deleting a date does not write the text view. Instead it
 * reports the new string to IOnBoardingViewModel.onInputChange along with the model's table
 * indices and control context. The text changes only when setValue runs again. The focused
 * background is set when the picker opens and the unfocused one when it closes, and disabled
 * models get the disabled drawable in both states.
 */
package de.priraria.steuerphone2020.feature.onboarding.view.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.view.DatePickerListener
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.DateEditModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.DateEditTextView
import de.priraria.steuerphone2020.feature.onboarding.IOnBoardingViewModel
import de.priraria.steuerphone2020.global.extensions.getDate
import de.priraria.steuerphone2020.global.extensions.getDateStringForServer
import de.priraria.steuerphone2020.global.extensions.parseToDate
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.showDatePickerDialog
import java.util.Date
import java.util.Locale

class DateEditControlOnBoarding(
  context: Context,
  private val model: DateEditModel,
  private val viewModel: IOnBoardingViewModel,
  private val focusListener: ((View?) -> Unit)? = null
) : FrameLayout(context), DatePickerListener, View.OnClickListener {

  /**
   * Passing this as the root attaches the layout to this frame and returns the frame itself, so
   * dateEditText is looked up inside this control.
   */
  private val view = View.inflate(context, R.layout.control_date_edit_onboarding, this)
  private val dateTextView = view.findViewById<DateEditTextView>(R.id.dateEditText)

  init {
    initView()
  }

  private fun initView() {
    (dateTextView.layoutParams as LayoutParams).bottomMargin = dpToPx(8f)
    (dateTextView.layoutParams as LayoutParams).topMargin = dpToPx(3f)
    (dateTextView.layoutParams as LayoutParams).gravity =
        Gravity.CENTER_HORIZONTAL // this will center the elements
    dateTextView.gravity =
        Gravity.START or Gravity.CENTER_VERTICAL // text at the start, vertically centered
    dateTextView.layoutParams.width = dpToPx(250f)
    dateTextView.inputType = InputType.TYPE_NULL // disable keyboard input
    dateTextView.imeOptions =
        EditorInfo.IME_FLAG_NO_EXTRACT_UI // no fullscreen extract UI
    // The model name serves both as this control's tag and, in setValue, as the text view's
    // content description.
    tag = model.name
    setHint()
    setValue()
    dateTextView.setDebounceOnClickListener(this)
    dateTextView.isEnabled = model.isEnabled
    // This assignment replaces the extract-UI flag set a few lines above, so only IME_ACTION_DONE
    // stays in effect.
    dateTextView.imeOptions = EditorInfo.IME_ACTION_DONE
    if (dateTextView.isFocused) {
      setBackgroundFocused()
    }
    else {
      setBackgroundUnFocused()
    }
  }

  private fun setHint() {
    // Hint priority is a non-empty appearance placeholder first, then the model pattern in upper
    // case (for example "dd.MM.yyyy" shows as "DD.MM.YYYY"), then the string resource.
    if (model.appearance != null && model.appearance!!.placeholderText.isNotEmpty()) {
      dateTextView.hint = model.appearance!!.placeholderText
    }
    else if (model.pattern != null) {
      dateTextView.hint = model.pattern!!.uppercase(Locale.getDefault())
    }
    else {
      dateTextView.setHint(R.string.date_format_hint)
    }
  }

  fun setValue() {
    // Any non-String value, including null, clears the text and the icon. A blank String such as "
    // " is shown without the success icon.
    if (model.value is String) {
      dateTextView.setText(model.value as String)
      if (model.value.toString().isNotBlank()) {
        // set drawable to show success mini if dateview has a value
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_success_mini, 0)
      }
      else {
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
      }
    }
    else {
      dateTextView.setText("")
      dateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
    dateTextView.contentDescription = model.name
  }

  // region DatePickerListener Impl

  override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
    // The date is read from the picker itself rather than from the year, month and day parameters.
    // It is converted to the server string format before being passed to the view model.
    val date = datePicker.getDate()
    viewModel.onInputChange(model, date.getDateStringForServer(), tableRowIndex = model.indexModel.tableRowIndex, tableColIndex = model.indexModel.tableColIndex, tableName = model.indexModel.tableName, controlContext = model.controlContext)
  }

  /**
   * Deleting sends an empty string, which hasValue later treats as no value.
   */
  override fun onDeleteButtonClicked() =
    viewModel.onInputChange(model, "", tableRowIndex = model.indexModel.tableRowIndex, tableColIndex = model.indexModel.tableColIndex, tableName = model.indexModel.tableName, controlContext = model.controlContext)

  /**
   * The unfocused background is restored on close whether or not a date was chosen.
   */
  override fun onDatePickerClosed() {
    setBackgroundUnFocused()
  }

  // endregion

  // region OnClickListener Impl

  override fun onClick(view: View) {
    // A non-String value or a null parse result makes the dialog below fall back to
    // model.defaultDate.
    val date: Date? = (model.value as? String)?.parseToDate(model.dateFormatterPattern)

    if (dateTextView.isEnabled) {
      // The owner's focus listener is called with null before the dialog opens.
      focusListener?.invoke(null)
      val fragmentActivity = context as? FragmentActivity
      val fragmentManager = fragmentActivity?.supportFragmentManager
      // The dialog appears only when the context is a FragmentActivity, yet the focused background
      // is still applied afterwards.
      fragmentManager?.showDatePickerDialog(
          model.dateFormatterPattern, model.minDate, model.maxDate, date
          ?: model.defaultDate, hasValue(), this
      )
      setBackgroundFocused()
    }
  }

  private fun hasValue(): Boolean {
    // True only for a non-empty String value; null, non-String values and "" all count as empty.
    return (model.value as? String).isNullOrEmpty().not()
  }

  // endregion

  fun setBackgroundFocused() {
    val background: Drawable?
    if (model.isEnabled) {
      dateTextView.elevation = resources.getDimension(R.dimen.default_elevation_large)
      background = ContextCompat.getDrawable(context, R.drawable.background_edit_focused)
    }
    else {
      dateTextView.elevation = resources.getDimension(R.dimen.default_elevation_normal)
      background = ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
    }
    dateTextView.background = background
  }

  fun setBackgroundUnFocused() {
    dateTextView.elevation = resources.getDimension(R.dimen.default_elevation_normal)
    // Elevation is always normal here, and only the drawable differs between enabled and disabled
    // models.
    dateTextView.background = if (model.isEnabled) {
      ContextCompat.getDrawable(context, R.drawable.background_edit)
    }
    else {
      ContextCompat.getDrawable(context, R.drawable.background_edit_disabled)
    }
  }
}
