package de.priraria.steuerphone.feature.dialogInput.view.control.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import controls.PlausiListener
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.dialogInput.view.control.model.PlausiModel
import extensions.toUriString
import helpers.toHtml

/**
 * One plausibility hint under a block: its headline, details and instructions, and a box to check it (ignore it),
 * which goes to [actions] and then to [onCloseAction]. Tapping the details opens their link through [clickEventHandler].
 */
@SuppressLint("ViewConstructor")
class PlausiView(
    ctx: Context,
    private val plausiModel: PlausiModel,
    private val actions: PlausiListener?,
    private val onCloseAction: () -> Unit,
    private val clickEventHandler: ClickEventHandler,
) : LinearLayout(ctx) {

    private val headline = TextView(ctx).apply { text = plausiModel.headline.toHtml(ctx) }
    private val details = TextView(ctx).apply {
        text = plausiModel.details.toHtml(ctx)
        movementMethod = LinkMovementMethod.getInstance()
        setOnClickListener { clickEventHandler.openLink(plausiModel.details.toUriString()) }
    }
    private val instructions = TextView(ctx).apply { text = plausiModel.instructions.toHtml(ctx) }
    private val ignoreBox = CheckBox(ctx).apply {
        setText(R.string.plausi_ignore)
        isChecked = plausiModel.ignored
        setOnCheckedChangeListener { _, checked ->
            actions?.onPlausiChecked(plausiModel, checked) { plausiModel.ignored = checked }
            onCloseAction()
        }
    }

    init {
        orientation = VERTICAL
        listOf(headline, details, instructions, ignoreBox).forEach { addView(it) }
    }

    /** Only the headline stays. */
    fun collapse() {
        listOf(details, instructions, ignoreBox).forEach { it.visibility = GONE }
    }
}
