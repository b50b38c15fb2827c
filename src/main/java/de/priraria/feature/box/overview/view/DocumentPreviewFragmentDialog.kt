/*
 * Shows a document's pages full screen in a dialog, with a large pager under a top bar that holds
 * a close button and a title. newInstance stores the page URIs as strings in the fragment
 * arguments, and getPreviewPages parses them back when the screen composes. onCreate sets the
 * dialog style, onCreateView hosts the Compose screen, and onViewCreated applies the window
 * animation and status bar colour. Closing from the button posts a fragment result before
 * dismissing, so a caller listening on that result key learns that the preview closed.
 */
package de.priraria.feature.box.overview.view

import androidx.compose.ui.text.font.FontWeight
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import buttons.IconButton
import theme.setThemedContent as setComposeContent
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.box.detail.composables.DocumentPreviewPagerLarge
import designresources.R
import statusbar.setStatusBarColor
import text.AppTypography
import text.AppText as Text
import appbar.TopAppBar

/**
 * Hilt generates Hilt_DocumentPreviewFragmentDialog as a subclass of BaseFragmentDialog, so
 * extending it gives this dialog both the base behaviour and injection.
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class DocumentPreviewFragmentDialog : Hilt_DocumentPreviewFragmentDialog() {

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    @Composable
    private fun DocumentPreviewScreen() {
        // Fills the dialog with the preview background, and the content padding keeps the pager
        // from sitting under the top bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.preview_background)),
            topBar = {
                TopAppBar(
                    backgroundColor = colorResource(R.color.preview_top_bar_background),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    // Goes through notifyClosedAndDismiss rather than a plain dismiss, so the
                    // closed result is posted first.
                    IconButton(
                        painter = painterResource(R.drawable.ic_close),
                        onClick = { notifyClosedAndDismiss() },
                    )
                    // Fully qualified because R here is the design resources class, while the
                    // title string lives in boxresources.
                    Text(
                        stringResource(boxresources.R.string.document_preview_title),
                        color = colorResource(R.color.preview_title_text),
                        style = AppTypography.title,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues)
            ) {
                // Reads the pages from the arguments. If the arguments or the key are absent, this
                // yields an empty list, and the pager receives no pages.
                val previewPages = getPreviewPages()
                DocumentPreviewPagerLarge(
                    previewPages,
                    true
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it creates its dialog, so the style must be set
        // here, before that happens.
        setStyle(STYLE_NORMAL, R.style.PreviewDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Returns a ComposeView instead of an inflated layout, and sets its content through the
        // aliased setThemedContent.
        return ComposeView(requireContext()).apply {
            setComposeContent {
                DocumentPreviewScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls leave the animation unset when there is no dialog or window.
        dialog?.window?.attributes?.windowAnimations = R.style.PreviewDialogAnimation
        setStatusBarColor(R.color.preview_top_bar_background, false)
    }

    private fun notifyClosedAndDismiss() {
        // The request key and the bundle key are plain literals, so a listener must use exactly
        // these strings to receive the result.
        setFragmentResult(
            "DocumentPreviewFragmentDialogResult",
            bundleOf("DocumentPreviewFragmentDialogClosed" to true)
        )
        dismiss()
    }

    private fun getPreviewPages(): MutableState<List<Uri>> {
        val pageStrings = arguments?.getStringArray("DocumentPreviewFragmentDialog.PAGES")
        val uris = pageStrings?.map { Uri.parse(it) } ?: emptyList()
        return mutableStateOf(uris)
    }

    companion object {
        /**
         * Converts the Uris to a String array because that is the type getPreviewPages reads back
         * with getStringArray. The key must match the one read there, and list order becomes page
         * order.
         */
        fun newInstance(pages: List<Uri>): DocumentPreviewFragmentDialog {
            val fragment = DocumentPreviewFragmentDialog()
            fragment.arguments = bundleOf(
                "DocumentPreviewFragmentDialog.PAGES" to pages.map { it.toString() }.toTypedArray()
            )
            return fragment
        }
    }
}
