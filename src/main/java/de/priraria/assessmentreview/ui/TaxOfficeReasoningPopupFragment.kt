/*
 * Shows an HTML text, supplied through newInstance, as a full-screen popup with a top bar holding
 * a back button and a title. onCreateDialog provides a Dialog that closes on system back, and
 * onCreateView returns a ComposeView that builds the scaffold. The content composable reads the
 * text from the argument bundle under "html_text", converts it to an annotated string and shows it
 * scrollably. The top-bar button and the system back press both dismiss the popup.
 */
package de.priraria.assessmentreview.ui

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import appbar.TopAppBar
import theme.setThemedContent
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import design.R
import dimens.Dimens
import html.toAnnotatedString
import buttons.BackButton as NavigationIconButton
import statusbar.setStatusBarColor
import strings.R as StringsR
import text.AppAnnotatedText
import text.AppText
import text.FontSizes

class TaxOfficeReasoningPopupFragment : BaseFragmentDialog() {
	/**
	 * The custom Dialog subclass is created with the PopupDialog style so that back presses
	 * dismiss it directly.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = ReasoningDialog(requireActivity(), R.style.PopupDialog)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Tints the status bar with the same colour resource that the top app bar uses as its
		// background.
		setStatusBarColor(R.color.top_bar_background, false)
		val view = ComposeView(requireContext())
		view.setThemedContent {
			val contentColor = colorResource(R.color.popup_background)
			val containerColor = colorResource(R.color.popup_background)
			Scaffold(
				modifier = Modifier.fillMaxSize().systemBarsPadding(),
				topBar = {
					TopAppBar(
						Modifier.height(dimensionResource(R.dimen.top_bar_size)),
						colorResource(R.color.top_bar_background),
						PaddingValues(0.dp),
					) {
						// dismiss() closes this dialog fragment, the same result as a system back
						// press.
						NavigationIconButton(onClick = { dismiss() })
						AppText(
							text = stringResource(StringsR.string.tax_office_reasoning_title),
							color = colorResource(R.color.top_bar_content),
							fontSize = FontSizes.title,
							fontWeight = FontWeight.Bold,
						)
					}
				},
				containerColor = containerColor,
				contentColor = contentColor,
			) { padding ->
				TaxOfficeReasoningPopupFragmentContent(padding)
			}
		}
		return view
	}

	// Shows the HTML text passed in the arguments as scrollable content.
	@Composable
	private fun TaxOfficeReasoningPopupFragmentContent(padding: PaddingValues) {
		// requireArguments throws if no bundle was set, so the fragment must be created via
		// newInstance or be given arguments some other way.
		val arguments = requireArguments()
		// The value is fetched as a Serializable and cast to String; API 33 and later use the
		// typed overload.
		val htmlText = if (arguments.containsKey("html_text")) {
			(if (Build.VERSION.SDK_INT >= 33) arguments.getSerializable("html_text", String::class.java) else arguments.getSerializable("html_text")) as String?
		} else {
			null
		}
		// If the key is absent or holds null, the body stays empty and only the top bar is shown.
		htmlText?.let {
			// Scaffold padding is applied before the content padding, and scrolling comes last, so
			// the text scrolls inside both insets; maxLines is unbounded so the full text is never
			// cut off.
			AppAnnotatedText(
				HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString(),
				Modifier.padding(padding).padding(Dimens.contentPadding).verticalScroll(rememberScrollState()),
				maxLines = Int.MAX_VALUE,
			)
		}
	}

	// Closes the popup on back press.
	class ReasoningDialog internal constructor(activity: FragmentActivity, theme: Int) : Dialog(activity, theme) {
		override fun onBackPressed() {
			this.dismiss()
		}
	}

	companion object {
		/**
		 * Stores the text under "html_text", the key the content composable reads.
		 */
		fun newInstance(htmlText: String): TaxOfficeReasoningPopupFragment {
			return TaxOfficeReasoningPopupFragment().apply { arguments = bundleOf("html_text" to htmlText) }
		}
	}
}
