/*
 * Shows a full-screen chooser dialog for a document. It lists the DialogByBookingCategory items as
 * cards, and the user can pick one, close the dialog or jump to search. The create factory puts
 * the title into the arguments and keeps the item supplier and both callbacks in lateinit fields.
 * The ComposeView built in onCreateView reads all of these. DialogChooserScreen stacks three
 * parts: a description naming the document, one card per item and a clickable search hint. The
 * close icon and the cards both end in dismiss(), but they call their callbacks in opposite order.
 */
package de.priraria.steuerphone.feature.box.document.view

import android.annotation.SuppressLint
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import buttons.IconButton as AppIconButton
import card.ClickableCard
import theme.setThemedContent
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.feature.box.document.model.DialogByBookingCategory
import de.priraria.steuerphone.global.view.MainActivity
import resources.R
import statusbar.setStatusBarColor
import strings.R as StringsR
import text.AnnotatedBodyText
import text.BodyText
import text.TextSizes
import text.TitleText
import appbar.TopAppBar as AppTopBar

/**
 * The annotation names BaseFragmentDialog as the real superclass, which is why the class extends
 * Hilt_DialogChooserFragment instead of BaseFragmentDialog directly.
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class DialogChooserFragment : Hilt_DialogChooserFragment() {
    companion object {
        /**
         * Only the title goes into the arguments bundle. The three lambdas are kept in fields, so
         * an instance recreated by the system without this factory has them unset; it dismisses
         * itself in onCreate.
         */
        fun create(documentTitle: String?, itemsHelper: () -> List<DialogByBookingCategory>, onClose: () -> Unit, onDialogSelected: (dialogByBookingCategory: DialogByBookingCategory) -> Unit): DialogChooserFragment {
            val fragment = DialogChooserFragment()
            fragment.arguments = bundleOf("DOCUMENT_TITLE" to documentTitle)
            fragment.itemsHelper = itemsHelper
            fragment.closeCallback = onClose
            fragment.dialogSelectedCallback = onDialogSelected
            return fragment
        }
    }

    /**
     * All three fields must be set through create before the view is composed. Reading one while
     * it is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var itemsHelper: () -> List<DialogByBookingCategory>
    private lateinit var closeCallback: () -> Unit
    private lateinit var dialogSelectedCallback: (dialogByBookingCategory: DialogByBookingCategory) -> Unit

    /**
     * Acts only when the host activity is a MainActivity; with any other host a tap on the search
     * hint does nothing. The dialog is not dismissed here.
     */
    private fun openSearch() {
        if (activity is MainActivity) {
            val mainActivity = (activity as MainActivity?)
            mainActivity?.handleSearchMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the callbacks are gone, so the chooser closes.
        if (savedInstanceState != null) dismiss()

        // Runs even when dismiss() was just called above, so the style is still applied to an
        // instance that is closing.
        setStyle(
                STYLE_NORMAL,
                R.style.DialogTheme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The UI is built in Compose rather than inflated from XML; setThemedContent wraps the
        // screen in the app theme.
        val view = ComposeView(requireContext())
        view.setThemedContent {
            DialogChooserScreen()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe-call chain skips the animation when there is no dialog window, for example when
        // the fragment is not shown as a dialog.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        setStatusBarColor(R.color.toolbar_background, false)
    }

    @Composable
    fun DescriptionContent(documentTitle: String?) {
        // For a title of Invoice the argument becomes a space, Invoice in quotes, then a space. A
        // null or blank title gives a single space, so the description text still reads with
        // normal spacing.
        val bookingText = if (documentTitle.isNullOrBlank()) " " else " \"$documentTitle\" "
        BodyText(
            text = getString(StringsR.string.dialog_chooser_description, bookingText),
            modifier = Modifier.padding(vertical = dimensionResource(R.dimen.default_spacing)),
            textAlign = TextAlign.Center,
            maxLines = 10
        )
    }

    @Composable
    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    fun DialogChooserScreen() {
        // Only the top and bottom of the Scaffold's inner padding are applied below; the sides use
        // default_spacing instead.
        Scaffold(
            modifier = Modifier.fillMaxWidth(),
            topBar = {
                AppTopBar(
                    backgroundColor = colorResource(R.color.toolbar_background),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    AppIconButton(
                        painter = painterResource(R.drawable.ic_close),
                        onClick = {
                            closeCallback.invoke()
                            dismiss()
                        }
                    )
                    TitleText(
                        text = stringResource(StringsR.string.dialog_chooser_title),
                        color = colorResource(R.color.toolbar_title),
                        fontSize = TextSizes.title,
                        fontWeight = FontWeight.Medium
                    )
                }
            },
            containerColor = colorResource(R.color.screen_background)
        ) {
            Column(modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.default_spacing),
                    top = it.calculateTopPadding(),
                    end = dimensionResource(R.dimen.default_spacing),
                    bottom = it.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState())) {
                DescriptionContent(arguments?.getString("DOCUMENT_TITLE"))
                // itemsHelper is called again on every recomposition of this screen, so the list
                // reflects whatever the supplier returns at that moment.
                DialogEntryViews(itemsHelper())
                SearchContent()
            }
        }
    }

    @Composable
    fun DialogEntryView(item: DialogByBookingCategory, onClick: () -> Unit) {
        // Small gap that separates the booking category line from the dialog title above it.
        val subtitleSpacing = 2.dp
        ClickableCard(onClick = onClick) {
            Column {
                BodyText(
                    text = item.dialogTitle,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 4
                )
                BodyText(
                    text = item.bookingCategoryName,
                    modifier = Modifier.padding(top = subtitleSpacing),
                    color = colorResource(R.color.subtitle_text),
                    fontSize = TextSizes.caption,
                    maxLines = 2
                )
            }
        }
    }

    @Composable
    fun DialogEntryViews(itemsHelper: List<DialogByBookingCategory>) {
        itemsHelper.forEach { item ->
            Column(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.default_spacing))) {
                DialogEntryView(
                    item = item,
                    onClick = {
                        dismiss()
                        dialogSelectedCallback.invoke(item)
                    }
                )
            }
        }
    }

    @Composable
    fun SearchContent() {
        // Plain hint followed by a highlighted link part
        val searchText = buildAnnotatedString {
            append(stringResource(StringsR.string.dialog_chooser_search_hint))
            withStyle(SpanStyle(color = colorResource(R.color.link_text))) {
                // The leading space keeps the link part from running into the end of the hint.
                append(" " + stringResource(StringsR.string.dialog_chooser_search_link))
            }
        }
        AnnotatedBodyText(
            text = searchText,
            modifier = Modifier
                .padding(bottom = dimensionResource(R.dimen.default_spacing))
                .clickable { openSearch() },
            color = colorResource(R.color.hint_text),
            textAlign = TextAlign.Center,
            maxLines = 10
        )
    }
}
