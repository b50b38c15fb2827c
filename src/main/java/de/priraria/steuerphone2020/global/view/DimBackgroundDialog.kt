/*
 * Shows a full-screen, non-cancelable dialog with the dialog_dimmed layout over a semi-transparent
 * white50a background, with the system dim turned off. While shown, its window takes no focus, and
 * back presses do nothing.
 */
package de.priraria.steuerphone2020.global.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import de.priraria.steuerphone2020.R

class DimBackgroundDialog(context: Context) : Dialog(context) {
        companion object {
        const val DIM_AMOUNT = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_dimmed)
        setCancelable(false)

        window?.run {
            val semiTransparent = ColorDrawable(context.resources.getColor(R.color.white50a, context.theme))
            setBackgroundDrawable(semiTransparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(DIM_AMOUNT)
        }
    }

    override fun show() {
        // Added before showing so the window never takes focus while visible; hide clears the flag
        // again.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
    }

    override fun hide() {
        super.hide()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onBackPressed() {
        // back press is ignored
    }
}
