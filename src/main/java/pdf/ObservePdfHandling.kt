package pdf

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.priraria.core.network.api.modules.taxDeclaration.entities.TaxDeclarationDocumentType
import de.priraria.steuerphone.feature.dialogInput.view.FormularPreviewEinzelveranlagungPopup
import de.priraria.steuerphone.global.viewmodel.PdfHandlingViewModel
import dispatchers.AppDispatchers
import fragmentext.showIn
import kotlinx.coroutines.launch
import popup.PopupDataBuilder

/**
 * Carries out the form preview that [viewModel] asks for while the screen is started: the preview PDF is
 * downloaded (the view model hands the file on through observeDownloadedFiles); with individual assessment
 * of a couple the popup first asks for whose forms (the download names no person, so either choice loads
 * the declaration's preview).
 */
fun Fragment.observePdfHandling(viewModel: PdfHandlingViewModel) {
    lifecycleScope.launch(AppDispatchers.main()) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.observePreview().collect { preview ->
                viewModel.clearPreview()
                val download = { viewModel.onDownloadDocumentClicked(TaxDeclarationDocumentType.VORSCHAU, false) }
                if (preview.isEinzelveranlagungMitPartner) {
                    FormularPreviewEinzelveranlagungPopup.newInstance(
                        PopupDataBuilder().build(),
                        preview.steuerpflichtigerVorname,
                        preview.ehegatteVorname,
                    ).apply { setClickListener { download() } }.showIn(childFragmentManager)
                } else {
                    download()
                }
            }
        }
    }
}
