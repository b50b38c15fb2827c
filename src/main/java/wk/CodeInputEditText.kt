package wk

import android.content.ClipboardManager
import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

/**
 * One box of a code input: a pasted text goes to the paste listener (which spreads it over the
 * boxes) instead of into this box.
 */
class CodeInputEditText(context: Context) : AppCompatEditText(context) {

    private var pasteListener: ((String) -> Unit)? = null

    fun setOnPasteListener(listener: (String) -> Unit) {
        pasteListener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val listener = pasteListener
        if (id == android.R.id.paste && listener != null) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()
            if (text != null) {
                listener(text)
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }
}
