/*
 * Runs a review screen for a captured photo: the constructor sends retry and use clicks to one
 * callback and sets localized texts, and the spinner is shown in place of the image, description
 * and buttons, or the reverse.
 */
package de.belviria.ident.internal_core.camera

import android.graphics.Bitmap
import android.view.View
import androidx.annotation.Keep
import at.LocalizedStrings
import ts.CapturedPreviewBinding

class CapturedPreviewView(
    private val binding: CapturedPreviewBinding,
    buttonClicked: (BtnAction) -> Unit
) {

    @Keep
    enum class BtnAction {
        USE, RETRY
    }

    init {
        binding.piBtnRetry.setOnClickListener { buttonClicked(BtnAction.RETRY) }
        binding.piBtnUse.setOnClickListener { buttonClicked(BtnAction.USE) }
        binding.piBtnUse.text = LocalizedStrings["confirm_image"]
        binding.piBtnRetry.text = LocalizedStrings["retry_label"]
        binding.descriptionReview.text = LocalizedStrings["is_blurry_title"]
    }

    fun showCapturedImage(bitmap: Bitmap) {
        binding.piCapturedImagePreview.setImageBitmap(bitmap)
        binding.descriptionReview.visibility = View.VISIBLE
        // Passing false hides the spinner, so the new image and its buttons appear together.
        setProgressVisible(false)
    }

    /**
     * True shows only the spinner; false shows the other four views. Hidden views use GONE, so
     * they take no layout space.
     */
    fun setProgressVisible(showProgress: Boolean) {
        binding.piProgressSpinner.visibility = if (showProgress) View.VISIBLE else View.GONE
        binding.descriptionReview.visibility = if (!showProgress) View.VISIBLE else View.GONE
        binding.piCapturedImagePreview.visibility = if (!showProgress) View.VISIBLE else View.GONE
        binding.piBtnRetry.visibility = if (!showProgress) View.VISIBLE else View.GONE
        binding.piBtnUse.visibility = if (!showProgress) View.VISIBLE else View.GONE
    }
}
