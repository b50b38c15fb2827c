/*
 * Lays out an ident method's process description from ProcessDescriptionData, which travels in the
 * arguments as JSON under one key. The title and the continue text come from the case's process
 * description module. The pages come from pageDataList, inflated one per entry in list order.
 * Continue hands control back to the hosting BaseIdentActivity.
 */
package de.belviria.ident.internal_core.process_description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import args.bind
import com.squareup.moshi.JsonClass
import de.belviria.ident.internal_core.rest.CaseResponseDTO
import de.belviria.ident.internal_core.rest.IdentMethodDTO
import de.belviria.ident.internal_core.rest.RestApi
import de.belviria.ident.internal_core.start.BaseIdentActivity
import de.belviria.ident.internal_core.start.BundleArgument
import identui.R

/**
 * The process description of an ident method: its pages (a title and a picture each) and the case's continue button,
 * which leads to the method's permissions.
 */
class ProcessDescriptionFragment : Fragment() {

    @JsonClass(generateAdapter = true)
    data class PageData(val title: String?, @DrawableRes val drawableRes: Int)

    @JsonClass(generateAdapter = true)
    data class ProcessDescriptionData internal constructor(
        internal val caseResponse: CaseResponseDTO,
        val pageDataList: List<PageData>,
        internal val method: IdentMethodDTO,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val data = checkNotNull(dataArgs.read(arguments))
        val view = inflater.inflate(R.layout.ident_process_description, container, false)
        val description = data.caseResponse.modules.processDescription
        /**
         * A case without the module leaves the title empty and keeps the button's layout text.
         */
        view.findViewById<TextView>(R.id.ident_pd_title).text = description?.title
        val pages = view.findViewById<LinearLayout>(R.id.ident_pd_pages)
        data.pageDataList.forEach { page ->
            val pageView = inflater.inflate(R.layout.ident_process_description_page, pages, false)
            pageView.findViewById<TextView>(R.id.ident_pd_page_title).text = page.title
            pageView.findViewById<ImageView>(R.id.ident_pd_page_image).setImageResource(page.drawableRes)
            pages.addView(pageView)
        }
        view.findViewById<Button>(R.id.ident_pd_continue).apply {
            description?.continueButton?.text?.let { text = it }
            // The host must be a BaseIdentActivity; the cast fails for any other activity.
            setOnClickListener { (requireActivity() as BaseIdentActivity).processDescriptionDone() }
        }
        return view
    }

    companion object {
        /**
         * run builds the Moshi adapter once, and both the writer and the reader of the PDD key use
         * it.
         */
        private val dataArgs: BundleArgument<ProcessDescriptionData> = run {
            val adapter = RestApi.jsonParser.adapter(ProcessDescriptionData::class.java)
            BundleArgument({ bundle, value -> bundle.putString("PDD", adapter.toJson(value)) },
                { bundle -> bundle?.getString("PDD")?.let { adapter.fromJson(it) } })
        }

        internal fun newInstance(data: ProcessDescriptionData) = ProcessDescriptionFragment().bind(data, dataArgs)
    }
}
