/*
 * A full-screen, non-cancelable loading dialog shows an animated GIF either on its own or inside a
 * card of explanation texts that change over time. If explanationList is set, onStart shows the
 * card and queues each entry on a main-looper Handler after that entry's delay. If it is null,
 * only the bare progress image is shown. onStop drops the pending entries and clears both texts,
 * so the next start begins with the body hidden. updateExplanationList queues the current list
 * again while the dialog is open.
 */
package de.priraria.steuerphone2020.global.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.model.ProgressExplanationModel

/**
 * explanationList is read only in onStart, onStop and updateExplanationList, so a new list takes
 * effect on the next start or on an updateExplanationList call; null selects the plain image mode.
 */
class ProgressBarDialog(context: Context, var explanationList: ArrayList<ProgressExplanationModel>? = null) :
    Dialog(context) {
    companion object {
        /**
         * Zero means nothing is dimmed behind the window; the tint comes from the semi-transparent
         * background drawable set in onCreate.
         */
        const val DIM_AMOUNT = 0f
        /**
         * Card widths are in dp and are converted with dpToPx: 300 when the body text is shown,
         * 220 for the title alone.
         */
        const val CONTAINER_WIDTH_WITH_BODY = 300
        const val CONTAINER_WIDTH_DEFAULT = 220
    }

    private lateinit var progressExplanationTitleTextView: TextView
    private lateinit var progressExplanationTextView: TextView
    private lateinit var progressContainer: CardView
    private lateinit var progressBar: AppCompatImageView
    private lateinit var progressDivider: View
    private lateinit var progressBarWithExplanation: AppCompatImageView
    /**
     * Stays null in plain mode and after onStop, so updateProgressExplanationText queues nothing
     * through the safe call.
     */
    private var handler: Handler? = null

    /**
     * Left empty so that Back does not close the dialog; together with setCancelable(false), only
     * code can dismiss it.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress_bar)

        progressExplanationTitleTextView = findViewById(R.id.progress_explanation_title_textview)
        progressExplanationTextView = findViewById(R.id.progress_explanation_textview)
        progressContainer = findViewById(R.id.progress_container)
        progressBar = findViewById(R.id.progress)
        progressDivider = findViewById(R.id.progress_divider)
        progressBarWithExplanation = findViewById(R.id.progress_with_explanation_icn)

        setCancelable(false)

        window?.apply {
            setBackgroundDrawable(
                ColorDrawable(
                    context.resources.getColor(
                        R.color.white50a,
                        context.theme
                    )
                )
            )
            // The window fills the screen so that the translucent background covers everything
            // behind the dialog.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setDimAmount(DIM_AMOUNT)
        }
    }

    override fun show() {
        // The flag is added before showing so the window does not take input focus; hide() removes
        // it again.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
    }

    override fun hide() {
        super.hide()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onStart() {
        super.onStart()
        if (explanationList != null) {
            // Right after onStop the text is "", so the card starts at the narrow title-only width
            // until an entry with text arrives.
            if (progressExplanationTextView.text.isNullOrEmpty())
                hideBody()
            loadGif(progressBarWithExplanation)
            progressContainer.setToVisible()
            progressBar.setToGone()
            handler = Handler(Looper.getMainLooper())
            // Each delay is counted from now, not from the previous entry: delays 0, 2000 and 4000
            // show the entries at 0 s, 2 s and 4 s. If two entries share a delay, the one posted
            // later is written last and stays on screen.
            explanationList?.forEach { progressExplanationModel ->
                updateProgressExplanationText(progressExplanationModel)
            }
        } else {
            progressContainer.setToGone()
            loadGif(progressBar)
            progressBar.setToVisible()
        }
    }

    override fun onStop() {
        super.onStop()
        if (explanationList != null) {
            progressBarWithExplanation.clearAnimation()
        }
        // Queued callbacks are removed and the reference dropped; onStart() posts the entries again.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        progressExplanationTitleTextView.text = ""
        progressExplanationTextView.text = ""
    }

    fun updateExplanationList() {
        // The old callbacks must be removed first, or entries from the earlier schedule would
        // still fire and overwrite the new texts.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())
        progressBar.setToGone()
        progressContainer.setToVisible()
        explanationList?.forEach { progressExplanationModel ->
            updateProgressExplanationText(progressExplanationModel)
        }
        loadGif(progressBarWithExplanation)
        progressBarWithExplanation.setToVisible()
        progressExplanationTitleTextView.setToVisible()
    }

    fun removeDimColor() {
        window?.setBackgroundDrawable(null)
    }

    private fun hideBody() {
        progressDivider.setToGone()
        progressExplanationTextView.setToGone()
        progressContainer.layoutParams.width = CONTAINER_WIDTH_DEFAULT.dpToPx(context)
    }

    private fun showBody() {
        progressDivider.setToVisible()
        progressExplanationTextView.setToVisible()
        progressContainer.layoutParams.width = CONTAINER_WIDTH_WITH_BODY.dpToPx(context)
    }

    private fun updateProgressExplanationText(progressExplanationModel: ProgressExplanationModel) {
        handler?.postDelayed(
            {
                // A callback that fires while the dialog is not showing is dropped, not held back
                // for later.
                if (isShowing) {
                    val titleResId = progressExplanationModel.titleResId
                    // A title resource ID takes precedence over the plain title string.
                    if (titleResId != null) {
                        progressExplanationTitleTextView.setText(titleResId)
                    } else {
                        progressExplanationTitleTextView.text = progressExplanationModel.title
                    }
                    progressExplanationTextView.text = progressExplanationModel.text
                    // Empty text collapses the card to 220 dp and hides the divider; any other
                    // text widens it to 300 dp.
                    if (progressExplanationModel.text.isEmpty())
                        hideBody()
                    else
                        showBody()
                }
            },
            progressExplanationModel.delay
        )
    }

    private fun loadGif(view: AppCompatImageView) {
        // Both image views load the same GIF resource.
        Glide.with(context).load(R.drawable.ladeanimation_logo_invert).into(view)
    }
}
