/*
 * Fills the inflated result layout from the SteuerAbrufResult that newInstance puts in the
 * arguments, and wires the close button to the listener from setOnCloseListener. The listener sits
 * in a field, not in the arguments, so an instance made anew starts with the empty one and its
 * close tap does nothing.
 */
package de.priraria.steuerphone.feature.steuerabruf.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import de.priraria.steuerphone.R
import de.priraria.steuerphone.feature.steuerabruf.model.SteuerAbrufResult

/** The retrieval popup's last step: the status of the retrieval (title, text with the names in bold, its icon) and close. */
class SteuerAbrufResultFragment : Fragment() {

    private var onClose: () -> Unit = {}

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.steuerabruf_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws when there are no arguments; a bundle without the result leaves
        // the layout's own content unchanged.
        val result = BundleCompat.getParcelable(requireArguments(), RESULT, SteuerAbrufResult::class.java) ?: return
        view.findViewById<TextView>(R.id.steuerabrufResultTitle).text = result.title.resolve(view.context)
        // The resolved text is parsed as HTML, so tags in it such as bold are rendered, not shown.
        view.findViewById<TextView>(R.id.steuerabrufResultText).text =
            HtmlCompat.fromHtml(result.text.resolve(view.context), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // The icon is a plain colour block: the success colour when showGreenIcon is set,
        // otherwise the pending colour.
        val iconColor = if (result.showGreenIcon) R.color.abruf_story_success else R.color.steuerabruf_pending
        view.findViewById<View>(R.id.steuerabrufResultIcon).setBackgroundColor(ContextCompat.getColor(view.context, iconColor))
        view.findViewById<View>(R.id.steuerabrufResultClose).setOnClickListener { onClose() }
    }

    companion object {
        private const val RESULT = "result"

        fun newInstance(result: SteuerAbrufResult) = SteuerAbrufResultFragment().apply {
            arguments = bundleOf(RESULT to result)
        }
    }
}
