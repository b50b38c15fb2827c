/*
 * Builds a horizontal row of CodeInputView fields, one character each, and joins their text into a
 * single code. Typing moves focus to the next field, delete moves it back, focusing a filled field
 * clears it, and a paste spreads its characters across the fields. Two flags, ignoreTextChange and
 * isInputTextWatcherEnabled, are shared by every field's listeners and keep back-navigation and
 * paste from setting off forward focus jumps. The inputs list stays empty until init is called, so
 * the other methods do nothing before that, and text changes report the code from getCode to the
 * code listener.
 */
package de.priraria.steuerphone2020.global.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.extractOnlyDigits
import de.priraria.steuerphone2020.global.extensions.getColor
import de.priraria.steuerphone2020.global.extensions.getDrawable

class CodeInputRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var onCodeChangeListener: ((String) -> Unit)? = null
    private var onImeActionDoneListener: (() -> Unit)? = null
    /**
     * Fields in left-to-right order; listeners find their neighbours as index + 1 and index - 1.
     */
    private var inputs: MutableList<CodeInputView> = mutableListOf()
    private val focusActiveList: MutableList<Boolean> = mutableListOf()
    /**
     * Set when delete moves focus back, so the clear caused by focusing the previous field does
     * not jump focus forward again.
     */
    private var ignoreTextChange: Boolean = false
    /**
     * Turned off during a paste, so the watchers neither move focus nor report the code for each
     * character.
     */
    private var isInputTextWatcherEnabled = true

    init {
        orientation = HORIZONTAL
    }

    /**
     * Creates codeInputAmount fields; contentDescriptionResId is formatted with the 1-based
     * position, so the field at index 2 is described with 3.
     */
    fun init(codeInputAmount: Int, contentDescriptionResId: Int) {
        for (index in 0 until codeInputAmount) {
            focusActiveList.add(true)
            // The ContextThemeWrapper gives each field the DigitInputEditTextStyle theme.
            val codeInput = CodeInputView(ContextThemeWrapper(context, R.style.DigitInputEditTextStyle))

            val codeInputSize = resources.getDimensionPixelSize(R.dimen.code_input_size)
            codeInput.layoutParams = LinearLayout.LayoutParams(codeInputSize, codeInputSize).apply {
                marginStart = resources.getDimensionPixelSize(R.dimen.extra_small_padding)
                marginEnd = resources.getDimensionPixelSize(R.dimen.extra_small_padding)
            }
            // Character i of the extracted string goes into field i. With 4 characters in a
            // 6-field row, fields 0 to 3 are set, fields 4 and 5 keep their text, and characters
            // past the last field are dropped.
            codeInput.setOnPasteListener { paste ->
                val digits = paste.extractOnlyDigits()
                //disable watcher until all text is set
                isInputTextWatcherEnabled = false
                //write every digit in one input and focus last item at the end
                inputs.forEachIndexed { i, codeInput ->
                    //request focus on last input field
                    inputs.last().requestFocus()
                    if (digits.length > i) {
                        //set text without triggering listener
                        codeInput.setText(digits[i].toString())
                    }
                }
                //enable the watcher again
                isInputTextWatcherEnabled = true
            }
            codeInput.contentDescription = context.getString(contentDescriptionResId, index + 1)

            if (index < codeInputAmount - 1) {
                //auto switch to the next input
                codeInput.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (isInputTextWatcherEnabled) {
                            // Moves forward only when the field now has text, so clearing a field
                            // never jumps ahead.
                            if (!ignoreTextChange && !codeInput.text.isNullOrEmpty()) {
                                inputs[index + 1].requestFocus()
                            }
                            // Reset here so the flag skips just one text change.
                            ignoreTextChange = false
                            onCodeChangeListener?.invoke(getCode())
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            } else {
                // last input element
                codeInput.addTextChangedListener(object : TextWatcher {
                    // The last field has no next field, so it only reports the code.
                    override fun afterTextChanged(s: Editable?) {
                        if (isInputTextWatcherEnabled) {
                            onCodeChangeListener?.invoke(getCode())
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            }
            // Runs before the field handles the key itself. A filled last field is cleared and
            // keeps focus. Any other field except the first sends focus back and sets
            // ignoreTextChange first, so clearing the previous field does not push focus forward
            // again.
            codeInput.setOnDeleteListener {
                if (index == codeInputAmount - 1 && !codeInput.text.isNullOrEmpty()) {
                    codeInput.text?.clear()
                    return@setOnDeleteListener
                }

                if (index > 0) {
                    ignoreTextChange = true
                    inputs[index - 1].requestFocus()
                }
            }
            // Clearing a filled field on focus lets the next character replace the old one, and
            // that clear reports the shorter code. An empty field has no change to absorb the
            // flag, so it is reset here.
            codeInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (!codeInput.text.isNullOrEmpty()) {
                        codeInput.text?.clear()
                    } else {
                        ignoreTextChange = false
                    }
                }
            }

            // Only the last field shows a Done action on the keyboard.
            codeInput.imeOptions = if (index == codeInputAmount - 1) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NONE
            codeInput.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> onImeActionDoneListener?.invoke()
                }
                // Returning false lets the default editor-action handling continue after the Done
                // callback.
                false // Do not consume the event.
            }
            // Child views and inputs are added in the same order, so a list index equals the child
            // position.
            addView(codeInput)
            inputs.add(codeInput)
        }
    }

    fun setToConfirmed() {
        inputs.forEach { input ->
            input.isEnabled = false
            input.setTextColor(getColor(R.color.plausi_green))
            input.background = getDrawable(R.drawable.background_login_code_confirmed)
        }
    }

    fun setToEnabled(isEnabled: Boolean) {
        inputs.forEach { input ->
            input.isEnabled = isEnabled
            input.background = getDrawable(
                if (isEnabled) R.drawable.background_login_code else R.drawable.background_login_code_disabled
            )
        }
    }

    /**
     * Focuses the leftmost empty field; if every field is filled, focus stays where it is.
     */
    fun focusFirstEmptyInput() {
        for (input in inputs) {
            if (input.text.isNullOrEmpty()) {
                input.requestFocus()
                break
            }
        }
    }

    fun setCodeChangeListener(listener: (String) -> Unit) {
        this.onCodeChangeListener = listener
    }

    fun setOnLastImeActionDoneListener(onImeActionDoneListener: () -> Unit) {
        this.onImeActionDoneListener = onImeActionDoneListener
    }

    /**
     * Changes only the text appearance; backgrounds set by setToEnabled or setToConfirmed stay as
     * they are.
     */
    fun setToErrorStyle() {
        inputs.forEach { input ->
            input.setTextAppearance(R.style.DigitInputEditTextErrorStyle)
        }
    }

    fun setToNormalStyle() {
        inputs.forEach { input ->
            input.setTextAppearance(R.style.DigitInputEditTextStyle)
        }
    }

    /**
     * Empty fields add nothing, so fields holding "1", "" and "3" give "13", and the gap is not
     * kept.
     */
    fun getCode(): String {
        val stringBuilder = StringBuilder()
        inputs.forEach { editText ->
            stringBuilder.append(editText.text?.toString())
        }
        return stringBuilder.toString()
    }
}
