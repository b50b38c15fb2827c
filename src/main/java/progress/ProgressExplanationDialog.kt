/*
 * Builds a fixed layout of spinner, title, text and cancel button. setExplanations and
 * setOnCancelClickListener must be called before show, which schedules each explanation on the
 * main thread at its delay. Later posts overwrite earlier ones, so the explanation on screen is
 * the one with the largest delay that has passed.
 */
package progress

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import de.priraria.steuerphone.progressbar.model.ProgressExplanationModel

/**
 * A progress dialog that tells what is being done: each explanation shows from its delay (ms after [show]) on, the
 * next one replaces it; its cancel button runs the listener.
 */
class ProgressExplanationDialog(context: Context) : Dialog(context) {

    private val handler = Handler(Looper.getMainLooper())
    private val title = TextView(context)
    private val text = TextView(context)
    private val cancel = Button(context).apply { setText(android.R.string.cancel) }
    private var explanations: List<ProgressExplanationModel> = emptyList()

    init {
        // Back and outside taps don't close the dialog, and the cancel button only runs the
        // listener without dismissing.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(PADDING, PADDING, PADDING, PADDING)
            addView(ProgressBar(context))
            addView(title)
            addView(text)
            addView(cancel)
        })
    }

    fun setExplanations(explanations: List<ProgressExplanationModel>) {
        this.explanations = explanations
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        cancel.setOnClickListener { listener() }
    }

    override fun show() {
        super.show()
        explanations.forEach { explanation ->
            handler.postDelayed({
                title.text = explanation.title
                text.text = explanation.text
            }, explanation.delay)
        }
    }

    override fun dismiss() {
        // Without this, pending explanations would keep writing to the views after the dialog is
        // gone; a later show posts the whole list again.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    private companion object {
        /**
         * In pixels, since setPadding takes pixels.
         */
        const val PADDING = 48
    }
}
