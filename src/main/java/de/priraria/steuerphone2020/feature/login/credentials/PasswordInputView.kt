/*
 * Builds a single-line password row: the edit text takes all spare width, and the eye and
 * fingerprint icons keep their own size. Callers wire behaviour through setters that forward to
 * the children. The row's background is worked out in one place from the error flag, the enabled
 * state and the field's focus, and every path that changes one of these calls updateBackground
 * again.
 */
package de.priraria.steuerphone2020.feature.login.credentials

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.priraria.steuerphone2020.R

/**
 * A password field with an eye button that shows or hides the text and a fingerprint button for
 * the biometric login. The text is hidden until setTextVisibility(true).
 */
class PasswordInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val editText = AppCompatEditText(context)
    private val eye = AppCompatImageView(context)
    private val fingerprint = AppCompatImageView(context)
    /**
     * Kept in a field, so a new listener replaces the old one; it also fires on setText, as in
     * deleteText and the text setter.
     */
    private var textChangeListener: ((String) -> Unit)? = null
    private var hasError = false

    /**
     * Reads "" when the field is empty; setting it runs the text watcher just as typing does.
     */
    var text: String
        get() = editText.text?.toString() ?: ""
        set(value) = editText.setText(value)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.background = null
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        eye.setImageResource(android.R.drawable.ic_menu_view)
        fingerprint.setImageResource(android.R.drawable.ic_lock_lock)
        addView(eye, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(fingerprint, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The fingerprint starts hidden, and the text starts masked with the eye dimmed.
        setFingerprintVisibility(false)
        setTextVisibility(false)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.invoke(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // A caller's setOnFocusChangeListener replaces this one, and the replacement still
        // refreshes the background.
        editText.setOnFocusChangeListener { _, _ -> updateBackground() }
        updateBackground()
    }

    fun setHint(@StringRes hint: Int) {
        editText.setHint(hint)
    }

    fun deleteText() {
        editText.setText("")
    }

    fun setTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    fun setEyeOnClickListener(listener: () -> Unit) {
        eye.setOnClickListener { listener() }
    }

    fun setFingerprintOnClickListener(listener: () -> Unit) {
        fingerprint.setOnClickListener { listener() }
    }

    fun setOnEditorActionDoneListener(listener: () -> Unit) {
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) listener()
            // Returning false leaves the action unconsumed, so the editor's own handling still
            // runs after the listener.
            false
        }
    }

    /**
     * The eye toggles the text's visibility by itself.
     */
    fun setDefaultBehavior() {
        // Reads the input type on each tap, so the toggle stays right after setTextVisibility is
        // called from elsewhere.
        setEyeOnClickListener { setTextVisibility(!isTextVisible()) }
    }

    /**
     * The listener from setOnEditorActionDoneListener reacts only to the done action, so it no
     * longer fires from the keyboard key once this is set.
     */
    fun setImeOptionsToNext() {
        editText.imeOptions = EditorInfo.IME_ACTION_NEXT
    }

    fun setEyeVisibility(isVisible: Boolean) {
        eye.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setFingerprintVisibility(isVisible: Boolean) {
        fingerprint.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setTextVisibility(isVisible: Boolean) {
        // Setting the input type resets the cursor, so its position is saved and put back, clamped
        // to the text length; -1 means no selection and skips the restore.
        val selection = editText.selectionEnd
        editText.inputType = InputType.TYPE_CLASS_TEXT or
                if (isVisible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        eye.alpha = if (isVisible) 1f else 0.5f
        if (selection >= 0) editText.setSelection(minOf(selection, text.length))
    }

    /**
     * True only when every bit of the visible-password variation is set, which the plain password
     * variation does not have.
     */
    private fun isTextVisible(): Boolean =
        editText.inputType and InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

    fun setInputStyleToDefault() {
        hasError = false
        updateBackground()
    }

    fun setInputStyleToError() {
        hasError = true
        updateBackground()
    }

    fun setCustomContentDescription(description: String) {
        editText.contentDescription = description
    }

    fun setCustomContentDescriptionForEye(description: String) {
        eye.contentDescription = description
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editText.isEnabled = enabled
        eye.isEnabled = enabled
        fingerprint.isEnabled = enabled
        // Runs after super.setEnabled, so updateBackground sees the new isEnabled value.
        updateBackground()
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        editText.setOnFocusChangeListener { view, hasFocus ->
            updateBackground()
            // Passes the row, not the inner field, as the view whose focus changed.
            listener?.onFocusChange(this, hasFocus)
        }
    }

    override fun hasFocus(): Boolean = editText.hasFocus()

    private fun updateBackground() {
        background = ContextCompat.getDrawable(
            context, when {
                hasError -> R.drawable.background_edit_error
                !isEnabled -> R.drawable.background_edit_disabled
                editText.hasFocus() -> R.drawable.background_edit_focused
                else -> R.drawable.background_edit
            }
        )
    }
}
