/*
 * Collects the view model's previews on the fragment's lifecycle scope and turns each into a
 * download of the preview PDF, either at once or after a popup's choice of person. Each preview is
 * cleared in the view model before it is handled, and the popup forwards its click to the same
 * download call.
 */
package pdf

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.steuerphone.feature.dialogInput.view.FormularPreviewEinzelveranlagungPopup
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import fragments.FragmentHosts
import kotlinx.coroutines.launch
import popup.PopupDataBuilder

/**
 * The form preview of [fragment]'s screen: each preview the view model prepares downloads the preview PDF; with
 * individual assessment of a couple, a popup first asks whose forms to preview.
 */
fun setupPdfHandling(fragment: Fragment, pdfHandlingViewModel: PdfHandlingViewModel) {
    fragment.lifecycleScope.launch {
        // The collection runs only while the fragment is at least started; it stops below that and
        // starts again on return.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            pdfHandlingViewModel.observePreview().collect { preview ->
                pdfHandlingViewModel.clearPreview()
                if (!preview.isEinzelveranlagungMitPartner) {
                    // False: the preview of the taxpayer's own forms, not the partner's.
                    pdfHandlingViewModel.onDownloadTempDocumentClicked(TaxDeclarationDocumentType.VORSCHAU, false)
                    return@collect
                }
                // Without a fragment manager the already cleared preview is dropped and no
                // download starts.
                val fragmentManager = FragmentHosts.findFragmentManager(fragment) ?: return@collect
                FormularPreviewEinzelveranlagungPopup
                    .newInstance(PopupDataBuilder().build(), preview.steuerpflichtigerVorname, preview.ehegatteVorname)
                    .apply {
                        // The popup's choice decides whose forms the preview PDF holds (true: the
                        // partner's).
                        setClickListener { isPartner ->
                            pdfHandlingViewModel.onDownloadTempDocumentClicked(TaxDeclarationDocumentType.VORSCHAU, isPartner)
                        }
                    }
                    .also { FragmentHosts.show(it, fragmentManager) }
            }
        }
    }
}
