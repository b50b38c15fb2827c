/*
 * Shows the basic ident coupon of the case whose ID is in the arguments, looked up in
 * CaseRepository, and ends the hosting activity with RESULT_OK when done is tapped. newInstance
 * binds only the case ID, and newOfflineCouponInstance adds a flag that hides the done button.
 */
package de.belviria.ident.internal_basic

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import args.bind
import cases.CaseRepository
import de.belviria.ident.internal_core.rest.CaseResponseDTO
import de.belviria.ident.internal_core.start.BundleArgument
import identui.R

/**
 * The basic ident's coupon of a case (its title, description and coupon image), which the user takes to a branch.
 * Done ends the method with RESULT_OK; the offline coupon has no done button (the user continues to the standard one).
 */
class BasicIdentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = checkNotNull(arguments)
        // A case missing from the repository, or a case without a basic ident module, leaves the
        // title, description and image empty instead of failing; only a missing case ID throws.
        val basicIdent = CaseRepository.get(checkNotNull(caseIdArgs.read(args)))?.modules?.basicIdent
        val view = inflater.inflate(R.layout.ident_basic_coupon, container, false)
        view.findViewById<TextView>(R.id.ident_coupon_title).text = basicIdent?.title
        view.findViewById<TextView>(R.id.ident_coupon_description).text = basicIdent?.description
        basicIdent?.downloadCoupon?.image?.data?.let { data ->
            val bytes = Base64.decode(data, Base64.DEFAULT)
            view.findViewById<ImageView>(R.id.ident_coupon_image).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
        view.findViewById<Button>(R.id.ident_coupon_done).apply {
            // The flag defaults to false, so coupons made by newInstance show the button.
            visibility = if (args.getBoolean(OFFLINE)) View.GONE else View.VISIBLE
            setOnClickListener {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
        return view
    }

    companion object {
        private const val OFFLINE = "offline"
        private val caseIdArgs = BundleArgument<String>({ bundle, caseId -> bundle.putString("CASE_ID", caseId) }, { it?.getString("CASE_ID") })

        internal fun newInstance(case: CaseResponseDTO) = BasicIdentFragment().bind(case.caseId, caseIdArgs)

        /**
         * Adds the flag to the arguments after the case ID is bound; requireArguments throws if
         * the fragment has no arguments.
         */
        internal fun newOfflineCouponInstance(case: CaseResponseDTO) = newInstance(case).apply { requireArguments().putBoolean(OFFLINE, true) }
    }
}
