package de.belviria.ident.internal_video.ui

import android.view.View
import de.belviria.ident.internal_core.rest.OcrErrorDto
import ts.OcrUploadBinding

/**
 * The upload panel of the photo step: progress while the photos are checked, or the check's error with its button.
 */
internal class UploadView(private val binding: OcrUploadBinding) {

    init {
        binding.piUploadProgress.visibility = View.VISIBLE
        binding.piUploadError.visibility = View.GONE
    }

    fun showError(error: OcrErrorDto, onContinue: () -> Unit) {
        binding.piUploadProgress.visibility = View.GONE
        binding.piUploadError.visibility = View.VISIBLE
        binding.piErrorTitle.text = error.title
        binding.piErrorDescription.text = error.description
        binding.piErrorHint.text = error.hint
        binding.piBtnContinue.text = error.continueButton.text
        binding.piBtnContinue.setOnClickListener { onContinue() }
    }
}
