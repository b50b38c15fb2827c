/*
 * Holds an inflated hint layout and passes styled text to its content view unchanged, so the
 * caller's spans keep their formatting.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import de.priraria.steuerphone2020.databinding.DialogOverviewHintItemviewChildBinding

class DialogOverviewHintItemViewChild : FrameLayout {

    /**
     * Inflated and attached to this frame while properties initialise, before any setter can run.
     */
    private val binding = DialogOverviewHintItemviewChildBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setText(text: Spanned?) {
        binding.content.text = text
    }

}
