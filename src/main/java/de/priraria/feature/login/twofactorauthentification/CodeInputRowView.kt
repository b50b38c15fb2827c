/*
 * Builds a horizontal row of single-character code fields that together collect one code.
 * `addInputs` must run first, because it creates the fields and wires their handlers. Typing moves
 * focus forward, deleting moves it back, and a paste spreads its characters across the fields. All
 * handlers share the `inputs` list and the `deleting` and `changesEnabled` flags. Each accepted
 * change reports the joined code through the code-change listener, and the Done action of the last
 * field calls the done listener.
 */
package de.priraria.feature.login.twofactorauthentification

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import qf.normalized
import wk.CodeInputEditText
import yn.resolveColorAttr
import yn.resolveDrawable

class CodeInputRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Fields in creation order, so list position is the field's index for focus moves and for the
     * order in which `getCode` joins the characters.
     */
    private val inputs: MutableList<CodeInputEditText> = mutableListOf()
    private val inputStates: MutableList<Boolean> = mutableListOf()
    private var codeChangeListener: ((code: String) -> Unit)? = null
    private var imeDoneListener: (() -> Unit)? = null

    /**
     * Set by the delete handler just before focus moves back, so that clearing the previous field
     * does not trigger a jump forward again.
     */
    private var deleting: Boolean = false
    /**
     * Turned off during a paste so that the per-field watchers neither move focus nor report each
     * character separately.
     */
    private var changesEnabled: Boolean = true

    init {
        orientation = HORIZONTAL
    }

    // region functionality

    private fun createInputView(): CodeInputEditText {
        val input = CodeInputEditText(ContextThemeWrapper(context, js.DialogResources.codeInputActive))

        val amountInputSize = resources.getDimensionPixelSize(js.DimensionResources.codeInputSize)

        val layoutParams = LinearLayout.LayoutParams(amountInputSize, amountInputSize).apply {
            val amountInputMargin = resources.getDimensionPixelSize(js.DimensionResources.codeInputMargin)

            marginStart = amountInputMargin
            marginEnd = amountInputMargin
        }

        input.layoutParams = layoutParams
        input.setOnPasteListener(object : (String) -> Unit {
            override fun invoke(clipboard: String) {
                val data = clipboard.normalized()

                // Field i gets character i of the normalized text. For example, "1234" pasted into
                // six fields fills fields 0 to 3 and leaves 4 and 5 unchanged, and any characters
                // beyond the field count are dropped.
                changesEnabled = false

                inputs.forEachIndexed { index, editText ->
                    inputs.first().requestFocus()

                    if (data.length > index) {
                        editText.setText(data[index].toString())
                    }
                }

                changesEnabled = true
                // One report with the complete code once every field has been written.
                codeChangeListener?.invoke(getCode())

            }
        })

        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing a filled field clears it so the user types its character again; the
                // clear fires the watcher while `deleting` is still set, so focus stays here.
                if (input.text?.isNotEmpty() == true) {
                    input.text?.clear()
                    return@setOnFocusChangeListener
                }

                deleting = false
            }
        }

        input.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                imeDoneListener?.invoke()
            }

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the listener.
            return@setOnEditorActionListener false
        }

        return input
    }

    /**
     * Joins the fields in order; an empty field adds nothing, so the result can be shorter than
     * the number of fields.
     */
    fun getCode(): String {
        return buildString {
            inputs.forEach {
                append(it.text?.toString())
            }
        }
    }

    /**
     * Does nothing when every field already holds a character.
     */
    fun focusFirstEmptyInput() {
        inputs.firstOrNull {
            it.text.isNullOrEmpty()
        }?.requestFocus()
    }

    /**
     * Each field's handlers capture the field's index within this call and `codeInputAmount`,
     * which they use to find the neighbouring fields and to tell whether they belong to the last
     * field.
     */
    fun addInputs(
        codeInputAmount: Int,
        contentDescriptionResId: Int
    ) {
        (0 until codeInputAmount).forEach { index ->
            inputStates.add(true)

            val input = createInputView()

            // accessibility
            val accessibilityText = context.getString(contentDescriptionResId, index + 1)

            input.contentDescription = accessibilityText

            // add listener
            input.imeOptions =
                if (index == codeInputAmount - 1) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NONE

            if (index < codeInputAmount - 1) {
                // not last input element
                input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (changesEnabled) {
                            if (!deleting) {
                                if (input.text?.isNotEmpty() == true) {
                                    // This runs only after all fields have been added, so `index +
                                    // 1` exists for every field except the last.
                                    inputs[index + 1].requestFocus()
                                }
                            }

                            deleting = false
                            // Resets the flag after any change, so only the one clear that follows
                            // a backward focus move skips the forward jump.
                            codeChangeListener?.invoke(getCode())
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
            } else {
                // last input element
                input.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (changesEnabled) {
                            codeChangeListener?.invoke(getCode())
                        }
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
            }

            input.setOnDeleteListener(object : () -> Unit {
                override fun invoke() {
                    when {
                        // With six fields, delete on a filled field 5 clears it in place. Delete
                        // on an empty field 5, or on any field from 1 to 4, sets `deleting` and
                        // focuses the previous field, whose focus handler then clears its
                        // character. Delete on field 0 does nothing.
                        index == codeInputAmount - 1 && input.text?.isNotEmpty() == true -> {
                            // pressed delete on last input: clear its text
                            input.text?.clear()
                        }

                        index > 0 -> {
                            // default case
                            // move focus to the previous input
                            deleting = true

                            inputs[index - 1].requestFocus()
                        }
                    }
                }
            })

            addView(input)
            inputs.add(input)
        }
    }

    /**
     * Disables every field and replaces both its text colour and its background.
     */
    fun applyDisabledStyle() {
        inputs.forEach {
            it.apply {
                isEnabled = false
                setTextColor(this@CodeInputRowView.resolveColorAttr(js.AttributeKeys.disabledTextColor))
                background = this@CodeInputRowView.resolveDrawable(js.NavigationState.codeInputDisabledBackground)
            }
        }
    }

    fun applyInactiveStyle() {
        inputs.forEach {
            it.setTextAppearance(js.DialogResources.codeInputInactive)
        }
    }

    fun applyActiveStyle() {
        inputs.forEach {
            it.setTextAppearance(js.DialogResources.codeInputActive)
        }
    }

    fun setCodeChangeListener(listener: (code: String) -> Unit) {
        codeChangeListener = listener
    }

    fun setOnLastImeActionDoneListener(onImeActionDoneListener: () -> Unit) {
        imeDoneListener = onImeActionDoneListener
    }

    /**
     * The background is resolved per state: the enabled drawable when true, the inactive drawable
     * when false.
     */
    fun setToEnabled(isEnabled: Boolean) {
        inputs.forEach {
            it.isEnabled = isEnabled
            it.background =
                resolveDrawable(if (isEnabled) js.NavigationState.codeInputEnabledBackground else js.NavigationState.codeInputInactiveBackground)
        }
    }

    // endregion

}
