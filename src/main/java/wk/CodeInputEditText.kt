/*
 * One box of a multi-box code entry that reports delete presses and pastes to listeners set by its
 * owner. Delete presses are still handled normally after being reported, while a paste goes to the
 * paste listener instead of into the box whenever one is set and the clipboard gives text.
 */
package wk

import android.content.ClipboardManager
import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import androidx.appcompat.widget.AppCompatEditText

/**
 * One box of a code input: a pasted text goes to the paste listener (which spreads it over the
 * boxes) instead of into this box.
 */
class CodeInputEditText(context: Context) : AppCompatEditText(context) {

    private var pasteListener: ((String) -> Unit)? = null
    private var deleteListener: (() -> Unit)? = null

    fun setOnPasteListener(listener: (String) -> Unit) {
        pasteListener = listener
    }

    /** [listener] runs when the delete key is pressed in this box. */
    fun setOnDeleteListener(listener: () -> Unit) {
        deleteListener = listener
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Fires before the default handling, which still deletes as usual, and fires whether or
        // not the box holds text.
        if (keyCode == KeyEvent.KEYCODE_DEL) deleteListener?.invoke()
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        return object : InputConnectionWrapper(connection, true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Soft keyboards may delete through the input connection instead of a key event;
                // here only a one-character backspace in an already empty box is reported, and the
                // deletion call still goes through.
                if (beforeLength == 1 && afterLength == 0 && text.isNullOrEmpty()) deleteListener?.invoke()
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val listener = pasteListener
        if (id == android.R.id.paste && listener != null) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is read, coerced to text; an empty or absent clip gives
            // null and falls back to the default paste.
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()
            if (text != null) {
                listener(text)
                // Returning true skips the default paste, so the clip does not also land in this
                // box.
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }
}
