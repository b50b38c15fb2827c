/*
 * An EditText that passes delete key presses and text paste actions to optional listeners, without
 * changing how either is handled.
 */
package de.priraria.steuerphone2020.global.view

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import de.priraria.steuerphone2020.R

/**
 * Custom CodeInputView to add listeners for the delete key and for pasting
 */
class CodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onDeleteListener: (() -> Unit)? = null
    private var onPasteListener: ((String) -> Unit)? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Calls super first, so the paste is already in the field when the listener receives the
        // first clip item's text. Clips with no items or no text item do not notify.
        val consumed = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste) {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                ?.primaryClip
                ?.let { clipData ->
                    if (clipData.itemCount > 0) {
                        val item = clipData.getItemAt(0)
                        item.text?.let {
                            onPasteListener?.invoke(it.toString())
                        }
                    }
                }
        }
        return consumed
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DEL -> {
                // Runs before super, so the listener sees the text as it was before the deletion.
                // Super's result is still returned, so the key is handled as usual.
                onDeleteListener?.invoke()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setOnPasteListener(onPasteListener: (String) -> Unit) {
        this.onPasteListener = onPasteListener
    }

    fun setOnDeleteListener(onDeleteListener: () -> Unit) {
        this.onDeleteListener = onDeleteListener
    }
}
