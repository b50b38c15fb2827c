/*
 * Renders one plausibility message as a vertical block of headline, details and an optional
 * checkbox for ignoring it, and keeps its look in step with the view model. The constructor fills
 * every part from the plausi model once. A checkbox change reports to the view model, then updates
 * the model's ignored flag and the fading. While the view is attached to a window it observes the
 * view model's ignore live data, and each emission re-applies colors, alpha and the checkbox
 * background from the current model state.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.Observer

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.ControlPlausiBinding
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.IPlausiView
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.PlausiType
import de.priraria.steuerphone2020.global.extensions.fromHtml
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

/**
 * Creates the Buhl specific plausibility view
 *
 * @property context Application context
 * @property plausi The plausibility model with the initial values to display
 * @property viewModel The [IDialogInputViewModel] to get the corresponding live data from
 * @property ignoreListener If provided, gets executed whenever the ignore plausi live data emits
 * @see [IPlausiView]
 */
class PlausiView(
    context: Context,
    private var plausi: PlausiModel,
    private val viewModel: IDialogInputViewModel,
    private val ignoreListener: (() -> Unit)? = null,
    isSubButtonPlausi: Boolean
) : LinearLayout(context), IPlausiView, Observer<Unit> {

    /**
     * Inflates the plausi layout with this LinearLayout as parent, so the inflated children are
     * attached directly to this view.
     */
    private val binding =
        ControlPlausiBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        setHeadlineText(plausi)
        setTextColors(plausi)
        setDetails(plausi)
        setIgnorePlausiCheckBox(plausi)
        // Ignored plausis start at half opacity, errors and warnings alike.
        toggleAlpha(plausi.ignored)

        // Registered only after setIgnorePlausiCheckBox has set the initial checked state, so that
        // setup assignment does not report a click to the view model. On each change the view
        // model gets the same model instance first, and then the local ignored flag and the alpha
        // are updated.
        binding.ignorePlausiCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onCheckBoxIgnorePlausiClicked(plausi, isChecked)
            plausi.ignored = isChecked
            toggleAlpha(plausi.ignored)
        }

        // The observer is added in onAttachedToWindow and removed again in onDetachedFromWindow.
        if (isSubButtonPlausi) {
            addMarginToHeader()
        }
    }

    /**
     * Sets the header, details and checkbox colors depending on whether the [plausi] is an error
     */
    private fun setTextColors(plausi: PlausiModel) {
        // Errors pair plausi_error for the header with buhl_grey for the details and checkbox. Any
        // other type uses buhl_blue for all three.
        val (headerColor, descriptionColor) = if (plausi.isError()) Pair(
            R.color.plausi_error,
            R.color.buhl_grey
        ) else Pair(
            R.color.buhl_blue,
            R.color.buhl_blue
        )

        // Set checkbox buttons color
        val colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                context,
                descriptionColor
            ), PorterDuff.Mode.SRC_ATOP
        )
        // The button drawable can be null, in which case only the text color changes. SRC_ATOP
        // tints the drawable's visible pixels with the description color.
        CompoundButtonCompat.getButtonDrawable(binding.ignorePlausiCheckBox)?.colorFilter =
            colorFilter
        binding.ignorePlausiCheckBox.setTextColor(
            ContextCompat.getColor(
                context,
                descriptionColor
            )
        )

        binding.plausiDetails.setTextColor(ContextCompat.getColor(context, descriptionColor))
        binding.plausiHeader.setTextColor(ContextCompat.getColor(context, headerColor))
    }

    /**
     * Toggles the alpha of the plausi details an plausi headline to 0.5 or 1.0 depending on the
     * [plausiIsIgnored] value
     */
    private fun toggleAlpha(plausiIsIgnored: Boolean) {
        val alpha = if (plausiIsIgnored) 0.5f else 1f
        binding.plausiHeader.alpha = alpha
        binding.plausiDetails.alpha = alpha
    }

    /**
     * Builds fresh params on every call, with full parent width and height wrapping the content.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Exposes this LinearLayout itself as the view for IPlausiView callers.
     */
    override fun getView(): View = this

    /**
     * Replaces only the header's top margin with the small_padding dimension and keeps the left,
     * right and bottom margins. Does nothing if the header's params carry no margins.
     */
    private fun addMarginToHeader() {
        (binding.plausiHeader.layoutParams as? MarginLayoutParams)?.let { layoutParams ->
            val margin = resources.getDimensionPixelSize(R.dimen.small_padding)
            layoutParams.setMargins(
                layoutParams.leftMargin,
                margin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
        }
    }

    /**
     * An empty headline falls back to the hint string resource. Otherwise the headline is parsed
     * as HTML through the fromHtml extension.
     */
    private fun setHeadlineText(plausi: PlausiModel) {
        if (plausi.headline.isEmpty()) {
            binding.plausiHeader.setText(R.string.hint)
        } else {
            binding.plausiHeader.text = plausi.headline.fromHtml(context)
        }
    }

    /**
     * Hides the details text when both details and instructions are empty. Otherwise it appends
     * the instructions to the details and parses the result as HTML in legacy mode.
     */
    private fun setDetails(plausi: PlausiModel) {
        if (plausi.details.isEmpty() && plausi.instructions.isEmpty()) {
            binding.plausiDetails.visibility = GONE
        } else {
            var details = plausi.details
            val instructions = plausi.instructions
            if (instructions.isNotEmpty()) {
                // Check for previous empty line
                if (details.length >= 2 && details.last() == '\n' && details[details.lastIndex - 1] == '\n') {
                    details += instructions
                } else {
                    details += "\n${instructions}"
                }
            }
            binding.plausiDetails.text = HtmlCompat.fromHtml(details, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.plausiDetails.visibility = VISIBLE
        }
    }

    /**
     * Errors cannot be ignored, so the whole checkbox container is hidden. The checkbox is preset
     * from the model's ignored flag. Warnings get the ignore_error label and every other type gets
     * the mark_error_as_read label.
     */
    private fun setIgnorePlausiCheckBox(plausi: PlausiModel) {
        if (plausi.type == PlausiType.ERROR) {
            // Hide checkbox if error
            binding.ignorePlausiCheckBoxContainer.setToGone()
        } else {
            // Show checkbox if warning or hint
            binding.ignorePlausiCheckBox.isChecked = plausi.ignored
            binding.ignorePlausiCheckBoxContainer.setToVisible()

            // Set checkbox text depending on plausi type
            if (plausi.type == PlausiType.WARNING) {
                binding.ignorePlausiCheckBox.text = context.getString(R.string.ignore_error)
            } else {
                binding.ignorePlausiCheckBox.text = context.getString(R.string.mark_error_as_read)
            }
        }
    }

    /**
     * Start observing the viewModel live data for ignored plausis
     */
    private fun observeIgnorePlausi() {
        viewModel.getIgnorePlausiLiveData().observeForever(this)
    }

    /**
     * Called whenever the viewModel live data for ignored plausis emits.
     */
    override fun onChanged(value: Unit) {
        // Runs on each emission of the ignore live data. The emission carries no data, so all
        // state is read from this view's plausi model.
        ignoreListener?.invoke()
        setTextColors(plausi)
        toggleAlpha(plausi.ignored)
        // Chooses the background: a plausi that is not ignored keeps background_checkbox, an
        // ignored error gets the black checked variant, and other ignored types get the regular
        // checked variant.
        var background = ContextCompat.getDrawable(context, R.drawable.background_checkbox)
        if (plausi.ignored) {
            background = if (plausi.isError()) {
                ContextCompat.getDrawable(context, R.drawable.background_checkbox_checked_black)
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_checkbox_checked)
            }
        }
        binding.ignorePlausiCheckBoxContainer.background = background
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observation starts on attach and is removed on detach. The live data therefore holds
        // this view only while it is attached to a window, and a view attached again registers
        // again.
        observeIgnorePlausi()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.getIgnorePlausiLiveData().removeObserver(this)
    }
}
