/*
 * Wires the four panel buttons to one callback, each reporting its own BtnAction, and labels the
 * photo step with the document and the side to photograph.
 */
package de.belviria.ident.internal_core.camera

import androidx.annotation.Keep
import identui.R
import ts.OcrCameraBinding

/**
 * The camera panel of a photo step: its buttons report their action, and it names the document side to photograph.
 */
class CameraView(private val binding: OcrCameraBinding, buttonClicked: (BtnAction) -> Unit) {

    @Keep
    enum class BtnAction { TAKE, SWITCH, NEXT, PREVIOUS }

    @Keep
    enum class DocumentSide { FRONT, BACK, OTHER }

    init {
        binding.piBtnTake.setOnClickListener { buttonClicked(BtnAction.TAKE) }
        binding.piBtnSwitch.setOnClickListener { buttonClicked(BtnAction.SWITCH) }
        binding.piBtnNext.setOnClickListener { buttonClicked(BtnAction.NEXT) }
        binding.piBtnPrevious.setOnClickListener { buttonClicked(BtnAction.PREVIOUS) }
    }

    fun showDocumentSide(side: DocumentSide, type: DocumentType) {
        val context = binding.root.context
        // Only DRIVERS_LICENSE has its own name; every other document type is shown as an
        // identification document.
        val document = context.getString(if (type == DocumentType.DRIVERS_LICENSE) R.string.ident_document_drivers_license else R.string.ident_document_identification)
        val sideName = context.getString(
            when (side) {
                DocumentSide.FRONT -> R.string.ident_side_front
                DocumentSide.BACK -> R.string.ident_side_back
                DocumentSide.OTHER -> R.string.ident_side_other
            }
        )
        // The label joins the two strings: for example, BACK of a driver's license shows the
        // licence string, a colon, and the back string.
        binding.piDocumentSide.text = "$document: $sideName"
    }
}
