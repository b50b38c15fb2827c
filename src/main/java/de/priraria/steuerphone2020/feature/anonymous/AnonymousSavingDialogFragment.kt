/*
 * Full-screen popup that offers to save an anonymous tax declaration. onCreateView inflates the
 * layout, then onViewCreated sets the window animation, transparent background and status bar,
 * closes the activity context menu and hides its toolbar before wiring the buttons. Close and
 * cancel only dismiss, while save runs the listener given through setSaveClickListener and then
 * dismisses. onDestroy shows the toolbar again, undoing the hide in initViews.
 */
package de.priraria.steuerphone2020.feature.anonymous

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.view.MainActivity

class AnonymousSavingDialogFragment : DialogFragment() {

    private var buttonClose: AppCompatImageView? = null
    private var buttonCancel: Button? = null
    private var buttonSave: Button? = null
    private var picture: ImageView? = null

    /**
     * Held only in memory, so a fragment rebuilt by the system has no listener and the save button
     * then only dismisses.
     */
    private var clickListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): AnonymousSavingDialogFragment {
            return AnonymousSavingDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The four views are looked up once here and kept in fields. Any lookup may yield null, so
        // every later use goes through a safe call.
        val rootView = inflater.inflate(R.layout.dialog_saving_anonym, container)

        buttonCancel = rootView?.findViewById(R.id.popup_button_negative)
        buttonSave = rootView?.findViewById(R.id.popup_button_neutral)
        buttonClose = rootView?.findViewById(R.id.close_button)
        picture = rootView?.findViewById(R.id.picture)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.windowAnimations = R.style.PopupDialogAnimation
        setStatusBarAppearance(R.color.buhl_blue, false)
        setupUi()
        initViews()
    }

    fun setSaveClickListener(clickListener: () -> Unit) {
        this.clickListener = clickListener
    }

    private fun setupUi() {
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        (activity as? MainActivity)?.closeContextMenu()
    }

    private fun initViews() {

        (activity as? MainActivity)?.showToolbar(false)

        buttonClose?.setDebounceOnClickListener {
            dismiss()
        }

        buttonCancel?.setDebounceOnClickListener {
            dismiss()
        }

        // Runs the caller's action first and dismisses afterwards; with no listener set, only the
        // dismiss happens.
        buttonSave?.setDebounceOnClickListener {
            clickListener?.invoke()
            dismiss()
        }
    }

    override fun onDestroy() {
        (activity as? MainActivity)?.showToolbar(true)
        super.onDestroy()
    }

    /**
     * Supplies the style used when the dialog is created, which gives it the full-screen look.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenPopupFragmentStyle
    }
}
