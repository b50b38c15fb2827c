/*
 * Shows a configurable dialog that is built entirely from its arguments Bundle. The companion
 * factories write keys and a DialogKind into the Bundle, and onCreate copies them back into
 * fields. onViewCreated then looks up the buttons and message view, sets the button orientation,
 * and hands off by kind to fill in text, a checkbox, a radio list or a ticking countdown. Button
 * taps and cancellation report through onResult. If the target fragment is an
 * AbstractCameraFragment, show pauses its analysis and onDestroy sets pauseAnalyser back to false.
 */
package de.priraria.scanner.camera.views

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import de.priraria.scanner.camera.R
import de.priraria.scanner.camera.fragments.AbstractCameraFragment
import de.priraria.scanner.core.utils.fromHtml

class BuhlDialog : DialogFragment(), View.OnClickListener {
    companion object {
        const val EXTRA_SUBMIT_BUTTON_TEXT = "submit_button_text"
        const val EXTRA_CANCEL_BUTTON_TEXT = "cancel_button_text"
        const val EXTRA_TITLE_TEXT = "title_text"
        const val EXTRA_MESSAGE_TEXT = "message_text"
        const val EXTRA_MESSAGE_RESOURCE = "message_resource"
        const val EXTRA_CHECKBOX_TEXT = "checkbox_text"
        const val EXTRA_SHOW_SUBMIT_BUTTON = "show_submit_button"
        const val EXTRA_SHOW_CANCEL_BUTTON = "show_cancel_button"
        const val EXTRA_USE_VERTICAL_BUTTONS = "use_vertical_buttons"
        const val EXTRA_RADIO_ITEM_SELECTED = "radio_item_selected"
        const val EXTRA_RADIO_ITEMS = "radio_item"
        const val EXTRA_DIALOG_KIND = "dialog_kind"
        const val EXTRA_COUNTDOWN_SECONDS = "count_down_seconds"

        /**
         * Null texts are left out of the Bundle, so onCreate reads null and the layout's own
         * title, message and button texts stay in place.
         */
        fun newInstance(
            submitButtonText: String? = null,
            cancelButtonText: String? = null,
            titleText: String? = null,
            messageText: String? = null,
            showSubmitButton: Boolean = true,
            showCancelButton: Boolean = true,
            useVerticalButtons: Boolean = false
        ): BuhlDialog {
            val buhlDialog = BuhlDialog()
            val args = Bundle()
            if (submitButtonText != null) args.putString(EXTRA_SUBMIT_BUTTON_TEXT, submitButtonText)
            if (cancelButtonText != null) args.putString(EXTRA_CANCEL_BUTTON_TEXT, cancelButtonText)
            if (titleText != null) args.putString(EXTRA_TITLE_TEXT, titleText)
            if (messageText != null) args.putString(EXTRA_MESSAGE_TEXT, messageText)
            args.putBoolean(EXTRA_SHOW_SUBMIT_BUTTON, showSubmitButton)
            args.putBoolean(EXTRA_SHOW_CANCEL_BUTTON, showCancelButton)
            args.putSerializable(EXTRA_DIALOG_KIND, DialogKind.TextOnly)
            args.putBoolean(EXTRA_USE_VERTICAL_BUTTONS, useVerticalButtons)
            buhlDialog.arguments = args
            return buhlDialog
        }

        /**
         * messageTextResource must be a format string that takes one number, because each tick
         * formats it with the remaining seconds. Only the submit button is shown, with the
         * layout's default text.
         */
        fun newCountDownInstance(
            titleText: String? = null,
            messageTextResource: Int,
            countDownSeconds: Int,

            ): BuhlDialog {
            val buhlDialog = BuhlDialog()
            val args = Bundle()
            if (titleText != null) args.putString(EXTRA_TITLE_TEXT, titleText)
            args.putInt(EXTRA_MESSAGE_RESOURCE, messageTextResource)
            args.putBoolean(EXTRA_SHOW_SUBMIT_BUTTON, true)
            args.putBoolean(EXTRA_SHOW_CANCEL_BUTTON, false)
            args.putSerializable(EXTRA_DIALOG_KIND, DialogKind.CountDown)
            args.putBoolean(EXTRA_USE_VERTICAL_BUTTONS, false)
            args.putInt(EXTRA_COUNTDOWN_SECONDS, countDownSeconds)
            buhlDialog.arguments = args
            return buhlDialog
        }

        /**
         * Writes no show or orientation flags, so onCreate falls back to both buttons shown and
         * horizontal. A null selectedIndex becomes -1, which leaves every item unchecked, and the
         * default array yields one radio button with empty text.
         */
        fun newRadioListInstance(
            titleText: String? = null,
            radioItems: Array<String> = arrayOf(""),
            selectedIndex: Int? = null,
        ): BuhlDialog {
            val buhlDialog = BuhlDialog()
            val args = Bundle()
            if (titleText != null) args.putString(EXTRA_TITLE_TEXT, titleText)
            if (selectedIndex != null) args.putInt(EXTRA_RADIO_ITEM_SELECTED, selectedIndex)
            args.putStringArray(EXTRA_RADIO_ITEMS, radioItems)
            args.putSerializable(EXTRA_DIALOG_KIND, DialogKind.RadioItemList)
            buhlDialog.arguments = args
            return buhlDialog
        }

        /**
         * Like newInstance, but it also stores the checkbox label and marks the kind as
         * TextWithCheckbox, which makes the checkbox visible.
         */
        fun newCheckboxInstance(
            submitButtonText: String? = null,
            cancelButtonText: String? = null,
            titleText: String? = null,
            messageText: String? = null,
            checkBoxText: String,
            showSubmitButton: Boolean = true,
            showCancelButton: Boolean = true,
            useVerticalButtons: Boolean = false,
        ): BuhlDialog {
            val buhlDialog = BuhlDialog()
            val args = Bundle()
            if (submitButtonText != null) args.putString(EXTRA_SUBMIT_BUTTON_TEXT, submitButtonText)
            if (cancelButtonText != null) args.putString(EXTRA_CANCEL_BUTTON_TEXT, cancelButtonText)
            if (titleText != null) args.putString(EXTRA_TITLE_TEXT, titleText)
            if (messageText != null) args.putString(EXTRA_MESSAGE_TEXT, messageText)
            args.putBoolean(EXTRA_SHOW_SUBMIT_BUTTON, showSubmitButton)
            args.putBoolean(EXTRA_SHOW_CANCEL_BUTTON, showCancelButton)
            args.putString(EXTRA_CHECKBOX_TEXT, checkBoxText)
            args.putSerializable(EXTRA_DIALOG_KIND, DialogKind.TextWithCheckbox)
            args.putBoolean(EXTRA_USE_VERTICAL_BUTTONS, useVerticalButtons)
            buhlDialog.arguments = args
            return buhlDialog
        }

        enum class DialogKind {
            TextOnly, TextWithCheckbox, RadioItemList, CountDown
        }
    }

    /**
     * These fields mirror the Bundle keys, and their defaults here only remain when arguments is
     * null.
     */
    private var submitButtonText: String? = null
    private var cancelButtonText: String? = null
    private var titleText: String? = null
    private var messageText: String? = null
    private var checkBoxText: String? = null
    private var showSubmitButton: Boolean = true
    private var showCancelButton: Boolean = true
    private var useVerticalButtons: Boolean = false
    private var radioItems: Array<String?>? = null
    /**
     * -1 matches no item index, so nothing is preselected.
     */
    private var radioItemSelected = -1
    private var dialogKind: DialogKind = DialogKind.TextOnly
    private var countDownSeconds: Int = 0
    /**
     * Stays -1 for every kind except CountDown, the only kind that reads it.
     */
    private var messageTextResourceId: Int = -1

    private var submitButton: Button? = null
    private var cancelButton: Button? = null
    private var dialogMessage: TextView? = null
    /**
     * Created only for CountDown and cancelled in onDismiss.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Kept only in this field and not in the arguments, so it must be set on the instance. When it
     * is null, taps still dismiss the dialog but nothing is reported.
     */
    var onResult: ((BuhlDialogResult) -> Unit)? = null

    enum class BuhlDialogResult {
        Cancel,
        Submit
    }

    /**
     * Depends on onViewCreated having already stored submitButton, cancelButton and dialogMessage,
     * since every branch uses those fields.
     */
    private fun handleLayoutByDialogKind(view: View, dialogKind: DialogKind) {
        when (dialogKind) {
            DialogKind.TextOnly -> handleTextOnlyOrTextWithCheckboxLayout(view)
            DialogKind.TextWithCheckbox -> {
                handleTextOnlyOrTextWithCheckboxLayout(view)
                val checkbox = view.findViewById<CheckBox>(R.id.bsc_dialog_checkbox)
                checkbox?.visibility = View.VISIBLE
            }

            DialogKind.RadioItemList -> {
                // The radio list ignores the show flags and button texts and always shows both
                // buttons with their layout texts.
                dialogMessage?.visibility = View.GONE
                cancelButton?.visibility = View.VISIBLE
                submitButton?.visibility = View.VISIBLE
                val radioGroup = view.findViewById<RadioGroup>(R.id.bsc_dialog_radio_list)
                radioGroup?.visibility = View.VISIBLE
                // index follows the array position, so radioItemSelected 1 with items a, b, c
                // checks b.
                var index = 0
                radioItems?.forEach {
                    val rbn = RadioButton(context)
                    rbn.text = it
                    radioGroup?.addView(rbn)
                    if (index == radioItemSelected && radioGroup != null) {
                        // Runs after addView, because the RadioGroup gives the new button its id
                        // when the button is added.
                        radioGroup.check(rbn.id)

                    }
                    index++
                }
            }

            // The message text comes only from the timer ticks, and the show flags and button
            // texts are not applied.
            DialogKind.CountDown -> {
                handleCountDownDialog()
                cancelButton?.visibility = View.GONE
            }
        }
    }

    private fun handleCountDownDialog() {
        // Seconds become milliseconds with a one-second interval, so 5 gives a 5000 ms timer. With
        // 0 the timer finishes at once without ticking, and the message keeps its layout text.
        countDownTimer = object : CountDownTimer(countDownSeconds * 1000L, 1 * 1000L) {
            override fun onFinish() {
            }

            // Integer division truncates, so 3400 ms remaining shows 3.
            override fun onTick(millisUntilFinished: Long) {
                // The last tick can arrive with up to a second left, and this forces it to show 0,
                // because onFinish updates nothing.
                if (millisUntilFinished <= 1000L) {
                    dialogMessage?.text = getString(messageTextResourceId, 0)
                } else {
                    dialogMessage?.text = getString(messageTextResourceId, millisUntilFinished / 1000)
                }
            }

        }
        countDownTimer?.start()
    }

    /**
     * A null text leaves the layout's default in place.
     */
    private fun handleTextOnlyOrTextWithCheckboxLayout(view: View) {
        if (submitButtonText != null) submitButton?.text = submitButtonText
        if (cancelButtonText != null) cancelButton?.text = cancelButtonText
        // The message is parsed as HTML, and the movement method set next makes any links in it
        // tappable.
        if (messageText != null) dialogMessage?.text = messageText!!.fromHtml()
        dialogMessage?.movementMethod = LinkMovementMethod.getInstance()
        if (checkBoxText != null) {
            val checkbox = view.findViewById<CheckBox>(R.id.bsc_dialog_checkbox)
            checkbox?.text = checkBoxText
        }
        cancelButton?.visibility = if (showCancelButton) View.VISIBLE else View.GONE
        submitButton?.visibility = if (showSubmitButton) View.VISIBLE else View.GONE

        // A null or blank message hides the whole scroll area instead of leaving an empty gap.
        if (messageText.isNullOrBlank()) {
            view.findViewById<ScrollView>(R.id.bsc_dialog_scrollview)?.visibility = View.GONE
        }
    }

    /**
     * Reached on back press, because outside touches are turned off in onCreateView. A dismiss()
     * from onClick does not pass through here, so a tap is reported only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        onResult?.invoke(BuhlDialogResult.Cancel)
        super.onCancel(dialog)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bsc_dialog_cancelButton -> {
                onResult?.invoke(BuhlDialogResult.Cancel)
                dismiss()
            }

            R.id.bsc_dialog_submitButton -> {
                onResult?.invoke(BuhlDialogResult.Submit)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the platform title bar, and the layout's own title view is used instead.
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            dialogKind = it.getSerializable(EXTRA_DIALOG_KIND) as DialogKind
            submitButtonText = it.getString(EXTRA_SUBMIT_BUTTON_TEXT, null)
            cancelButtonText = it.getString(EXTRA_CANCEL_BUTTON_TEXT, null)
            titleText = it.getString(EXTRA_TITLE_TEXT, null)
            messageText = it.getString(EXTRA_MESSAGE_TEXT, null)
            showSubmitButton = it.getBoolean(EXTRA_SHOW_SUBMIT_BUTTON, true)
            showCancelButton = it.getBoolean(EXTRA_SHOW_CANCEL_BUTTON, true)
            checkBoxText = it.getString(EXTRA_CHECKBOX_TEXT)
            radioItems = it.getStringArray(EXTRA_RADIO_ITEMS)
            // Defaults match the field defaults, so a kind that omits a key behaves as if the
            // factory had passed the default.
            radioItemSelected = it.getInt(EXTRA_RADIO_ITEM_SELECTED, -1)
            useVerticalButtons = it.getBoolean(EXTRA_USE_VERTICAL_BUTTONS, false)
            messageTextResourceId = it.getInt(EXTRA_MESSAGE_RESOURCE, -1)
            countDownSeconds = it.getInt(EXTRA_COUNTDOWN_SECONDS, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Taps outside the dialog no longer cancel it, though back still does, through onCancel.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.bsc_fragment_dialog, container, false)
    }

    /**
     * Paired with the pause in show, this resumes analysis on the target camera fragment once the
     * dialog is gone.
     */
    override fun onDestroy() {
        (targetFragment as? AbstractCameraFragment)?.scannerViewModel?.pauseAnalyser = false
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Stops further ticks from writing into the message view after the dialog closes.
        countDownTimer?.cancel()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        submitButton = view.findViewById(R.id.bsc_dialog_submitButton)
        cancelButton = view.findViewById(R.id.bsc_dialog_cancelButton)
        dialogMessage = view.findViewById(R.id.bsc_dialog_message)
        submitButton?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)

        if (titleText != null) {
            view.findViewById<TextView>(R.id.bsc_dialog_title)?.text = titleText
        }

        // Used without a null check, so the layout must contain this container.
        val buttonLayout = view.findViewById<LinearLayout>(R.id.bsc_dialog_action_wrap)
        if (useVerticalButtons) {
            buttonLayout.orientation = LinearLayout.VERTICAL
            // The cancel button sits inside bsc_dialog_action_wrap, so its params are LinearLayout ones.
            val cancelLayoutParams = cancelButton?.layoutParams as? LinearLayout.LayoutParams
            cancelLayoutParams?.setMargins(0, 0, 0, 0)
            if (cancelLayoutParams != null) cancelButton?.layoutParams = cancelLayoutParams
        } else {
            buttonLayout.orientation = LinearLayout.HORIZONTAL
        }
        // Must run after the view lookups above, because every kind handler reads those fields.
        handleLayoutByDialogKind(view, dialogKind)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        (targetFragment as? AbstractCameraFragment)?.pauseAnalysing()
        super.show(manager, tag)
    }
}
