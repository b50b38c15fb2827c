/*
 * Shows a popup whose body holds a formatted text and two radio buttons for choosing how a route
 * is adopted. newInstance stores the texts in the fragment arguments. inflateContent reads them
 * back, inflates the layout into the popup's content container and binds the views. Callers then
 * read the user's choice through getCheckedRouteAdoptionId. That call only works after
 * inflateContent has run with a non-null text.
 */
package de.priraria.feature.maps

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import qh.toSpanned
import de.priraria.steuerphone.ui.PopupData
import de.priraria.steuerphone.ui.PopupDialogFragment
import popup.ContainerIds
import extensions.show

class MapsAdoptRoutePopupFragment : PopupDialogFragment() {
    companion object {
        fun newInstance(
            data: PopupData,
            text: String,
            radioBtnAdoptAddressText: String,
            radioBtnAdoptJustDistanceText: String
        ): MapsAdoptRoutePopupFragment {
            val fragment = MapsAdoptRoutePopupFragment()
            fragment.arguments = bundleOf(
                "data" to data,
                "text" to text,
                "radio_btn_adopt_address_text" to radioBtnAdoptAddressText,
                "radio_btn_adopt_distance_text" to radioBtnAdoptJustDistanceText
            )
            return fragment
        }
    }

    private lateinit var popupContent: TextView
    private lateinit var radioGroupRouteAdoption: RadioGroup
    private lateinit var radioBtnAdoptAddress: RadioButton
    private lateinit var radioBtnAdoptJustDistance: RadioButton

    /**
     * Returns the checked button's id, or -1 when none is checked; throws
     * UninitializedPropertyAccessException if inflateContent never bound the views.
     */
    fun getCheckedRouteAdoptionId(): Int {
        return radioGroupRouteAdoption.checkedRadioButtonId
    }

    override fun inflateContent(data: PopupData) {
        // Safe casts turn a missing or wrongly typed argument into null; null radio labels leave
        // the buttons without text.
        val text = arguments?.get("text") as? String
        val radioBtnAdoptAddressText = arguments?.get("radio_btn_adopt_address_text") as? String
        val radioBtnAdoptJustDistanceText =
            arguments?.get("radio_btn_adopt_distance_text") as? String
        // Without text nothing is inflated and every lateinit view stays unset.
        if (text != null) {
            val container = view?.findViewById<FrameLayout>(ContainerIds.contentContainer)
            // attachToRoot is false, so the view must be added to the container explicitly; a null
            // container just skips adding and showing.
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.popup_maps_adopt_route, container, false)
            container?.addView(contentView)
            container?.show()
            popupContent = contentView.findViewById(R.id.popup_content)
            radioBtnAdoptAddress = contentView.findViewById(R.id.radio_btn_adopt_address)
            radioBtnAdoptJustDistance = contentView.findViewById(R.id.radio_btn_adopt_just_distance)
            radioGroupRouteAdoption = contentView.findViewById(R.id.radio_group_route_adoption)
            popupContent.text = text.toSpanned(context)
            radioBtnAdoptAddress.text = radioBtnAdoptAddressText
            radioBtnAdoptJustDistance.text = radioBtnAdoptJustDistanceText
        }
    }
}
