/*
 * Renders an info box control whose teaser and value are merged into one HTML string and shown in
 * an InfoBoxHintView, with a rotating button that expands or collapses long content. Both
 * initControl and updateControl call setValue, which builds completeHtml, rewrites the first
 * pixmap icon placeholder to an asset SVG path, and passes a length heuristic to displayData. The
 * button's click listener reads the shared completeHtml and isExpanded fields. inflateControlView
 * must run before setValue, because the lateinit views are used there. getUploadValue returns
 * null, so this control uploads no value.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updateLayoutParams

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IControlView
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.DialogInputListAdapter
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.InfoBoxHintModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.MultiCellModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.view.control_view.InfoBoxHintView
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.getActivity
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.util.BuhlAnimator

import java.util.Locale

class InfoBoxHintViewContainer(
    viewModel: IDialogInputViewModel,
    controlWidth: Int?,
    controlWeight: Float?,
    isInSubButtonBlock: Boolean?,
    dialogInputListAdapter: DialogInputListAdapter,
    context: Context,
    blockHasIndent: Boolean,
    isLastFocusableControlInDialog: Boolean,
    multiCellModel: MultiCellModel?
) : ControlBaseViewContainer (
    viewModel,
    controlWidth,
    controlWeight,
    dialogInputListAdapter,
    isInSubButtonBlock,
    blockHasIndent,
    multiCellModel,
    isLastFocusableControlInDialog,
    context
) {

    /**
     * Text longer than this many characters counts as long, even when it has three or fewer rows.
     */
    private val characterMaximum = 200

    /**
     * Set back to false each time displayData handles long text, so the button state and the view
     * height start out collapsed.
     */
    private var isExpanded = false
    private lateinit var infoBoxHintView: InfoBoxHintView
    private lateinit var infoBoxButton: AppCompatImageView
    private lateinit var completeHtml: String

    override fun updateControl(model: BaseControlModel) {
        super.updateControl(model)
        setValue()
    }

    override fun getControlView(): IControlView {
        return infoBoxHintView
    }

    override fun inflateControlView(controlContainer: FrameLayout) {
        val view = inflate(context, R.layout.control_infobox_field, controlContainer)
        infoBoxHintView = view.findViewById(R.id.infoBoxViewCollapsed)
        infoBoxButton = view.findViewById(R.id.infoBoxButton)
    }

    override fun initControl(model: BaseControlModel) {
        super.initControl(model)
        setValue()
    }

    override fun getUploadValue(): Any? {
        return null
    }

    override fun setContentDescription() {
        infoBoxButton.contentDescription = model.name
    }

    override fun setValue(){
        (model as? InfoBoxHintModel)?.let { controlModel ->

            val hint: String = (controlModel.teaser?: "")
                    .replace("</p><p>", "<br><br>")
            // The value must be a String or null, or this cast throws.
            val content: String = (controlModel.value as String? ?: "")
                    .replace("</p><p>", "<br><br>")

            // Each replace matches both opening and closing tags, so "<h1>Title</h1>" becomes
            // "<b>Title</b>".
            completeHtml = (hint + content)
                    .replace("h1>", "b>")
                    .replace("h2>", "b>")

            setUpImagesInCompleteHtml(completeHtml)

            // This reads completeHtml after the icon rewrite, so the longer asset path and size
            // attributes count toward the character limit.
            displayData(couldBeLongerThenThreeRows(completeHtml))
        }

        setContentDescription()
    }

    private fun setUpImagesInCompleteHtml(htmlString: String) {
        // get the icon placeholder
        htmlString.split("\"").firstOrNull { it.contains("pixmap:") }?.let { iconPlaceholderRaw ->
            // construct new valid imageResourceSrc
            val width: Int = 10.dpToPx(context)
            val iconPlaceholderNew: String = "file:///android_asset/svg/${getRealIconName(iconPlaceholderRaw)}\" width=\"$width\" height=\"$width"

            // replace placeholder by the new valid imageResourceSrc
            completeHtml = completeHtml.replace(iconPlaceholderRaw,iconPlaceholderNew)
        }
    }

    /**
     * For "pixmap:Info_24" the name is "icon_info". It returns icon_info_m.svg if that asset
     * exists, then icon_info_l.svg, and otherwise icon_info.svg, even when that file is not among
     * the listed assets.
     */
    private fun getRealIconName(htmlName: String): String {
        val iconFileNameFromHtml: String = htmlName
                .replace("pixmap:", "")
                .replace("_24", "")
        val name = "icon_${iconFileNameFromHtml.lowercase(Locale.ROOT)}"
        with(resources.assets.list("svg")) {
            return when {
                this == null -> "$name.svg"
                this.contains("${name}_m.svg") -> "${name}_m.svg"
                this.contains("${name}_l.svg") -> "${name}_l.svg"
                else -> "$name.svg"
            }
        }
    }



    private fun displayData(isLongText: Boolean) {
        // Set data from InfoBox
        infoBoxHintView.setData(completeHtml,viewModel,getActivity(),false)
        if(isLongText) {
            infoBoxHintView.updateLayoutParams {
                height = 120.dpToPx(context)
            }
            isExpanded = false
            infoBoxButton.clearAnimation()
            infoBoxButton.setToVisible()
            // Runs on every long-text update and replaces the previous listener, so clicks always
            // use the current completeHtml.
            infoBoxButton.setDebounceOnClickListener {
                // Collapse if expanded, otherwise expand
                if(isExpanded) {
                    BuhlAnimator.startRotationAnimation(infoBoxButton,180f,0f)
                    isExpanded = false

                    infoBoxHintView.setData(completeHtml,viewModel,getActivity(),false)
                    infoBoxHintView.updateLayoutParams {
                        height = 120.dpToPx(context)
                    }
                } else {
                    BuhlAnimator.startRotationAnimation(infoBoxButton,0f,180f)
                    isExpanded = true

                    infoBoxHintView.setData(completeHtml,viewModel,getActivity(),true)
                    infoBoxHintView.updateLayoutParams {
                        height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }

                }
            }
        }
    }

    /**
     * The split size minus one equals the number of occurrences. "<h" also matches tags such as
     * <h3> or <hr>, but h1 and h2 were already turned into b. For example, two "<p>" plus two "<h"
     * gives 4, which is more than 3, so the result is true. Otherwise the result depends only on
     * the length check.
     */
    private fun couldBeLongerThenThreeRows(htmlText: String): Boolean {
        // Paragraph count
        val rowsByParagraph = htmlText.split("<p>").size - 1

        // Heading count
        val rowsByTitle = htmlText.split("<h").size - 1

        return if (rowsByParagraph + rowsByTitle > 3) {
            true
        } else htmlText.length > characterMaximum
    }
}
