/*
 * Shows a title and an HTML text in a full-screen dialog with a toolbar and a back button that
 * dismisses it. The title and text are only read in onViewCreated, so setTitle and setText must be
 * called before the view is created. The text is prefixed with a base HTML style and loaded into a
 * web view. The binding exists only between onCreateView and onDestroyView.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.databinding.FragmentInfoBinding
import de.priraria.steuerphone2020.global.extensions.getBaseHtmlStyle
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setStatusBarAppearance

class InfoDialogFragment : DialogFragment() {
    /**
     * Nullable because it is only valid while the view exists.
     */
    private var binding: FragmentInfoBinding? = null
    internal var title: String? = null
    internal var text: String? = null

    override fun getTheme(): Int = R.style.FullScreenPopupFragmentStyle

    companion object {
        /**
         * Passes no arguments; the title and text are stored only in fields set by the setters.
         */
        fun newInstance(): InfoDialogFragment {
            return InfoDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentInfoBinding.inflate(inflater, container, false)
        binding?.toolbarMain?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.buhl_blue))
        binding?.toolbarMain?.setTitleTextAppearance(context,
                R.style.ToolbarTextStyleDark)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarAppearance(R.color.buhl_blue, false)

        binding?.toolbarMain?.title = title
        binding?.backButton?.setDebounceOnClickListener {
            dismiss()
        }

        // String templates turn a null context style or a null text into the literal "null".
        val htmlText = "${context?.getBaseHtmlStyle()}$text"

        // No base URL is given, so the content loads without one.
        binding?.infoText?.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not kept by the fragment.
        binding = null
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setTitle(title: String) {
        this.title = title
    }
}
