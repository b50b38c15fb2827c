/*
 * Shows a purchase popup for a tax year and price, built on PopupDialogFragment. A caller creates
 * it with newInstance, which packs the popup data, the year and the price into the arguments, and
 * may register a buy callback with setBuyButtonListener before showing it. When
 * addPopupContentContainerView runs, it reads the arguments, fills an inflated content layout and
 * attaches it to the popup container. Tapping the buy button runs the callback and then dismisses
 * the popup.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.global.extensions.setDebounceOnClickListener
import de.priraria.steuerphone2020.global.extensions.setToVisible
import de.priraria.steuerphone2020.global.view.PopupDialog
import de.priraria.steuerphone2020.global.view.PopupDialogFragment

class DialogOverviewBuyPopupFragment : PopupDialogFragment() {

    companion object {
        private const val TAX_YEAR = "DialogOverviewBuyPopupFragment.taxYear"
        private const val PRICE = "DialogOverviewBuyPopupFragment.price"

        /**
         * Year and price are stored under class-prefixed keys, while the popup data goes under the
         * plain key "data".
         */
        fun newInstance(data: PopupDialog, taxYear: Int, price: String) =
                DialogOverviewBuyPopupFragment().apply {
                    arguments = bundleOf(
                        "data" to data,
                        TAX_YEAR to taxYear,
                        PRICE to price
                    )
                }
    }

    /**
     * The callback is kept only in this field, not in the arguments, so a recreated instance has
     * no callback until it is set again.
     */
    private var buyButtonListener: (() -> Unit)? = null

    override fun addPopupContentContainerView(data: PopupDialog) {
        val padding16 = resources.getDimensionPixelSize(R.dimen.default_padding)
        with(popupContentDescription) {
            // Keeps the description's left, top and right padding and changes only the bottom to
            // the default padding.
            setPadding(paddingLeft, paddingTop, paddingRight, padding16)
        }

        // The view is inflated without attaching so that the container's layout params apply; it
        // is added to the container at the end.
        val view = layoutInflater.inflate(R.layout.popup_buy_tax_declaration_content, popupContentContainer, false)
        // The 2020 fallback applies only when arguments is null; a bundle that lacks the key makes
        // getInt return 0.
        val taxYear = arguments?.getInt(TAX_YEAR) ?: 2020
        val price = arguments?.getString(PRICE)

        val buyButtonContentText = view.findViewById<AppCompatTextView>(R.id.buttonContentText)
        val priceView = view.findViewById<AppCompatTextView>(R.id.price)
        val bulletPointContent = view.findViewById<AppCompatTextView>(R.id.contentText)
        val buyButton = view.findViewById<ConstraintLayout>(R.id.buyButton)
        // If no listener was set, a tap only dismisses the popup.
        buyButton.setDebounceOnClickListener {
            buyButtonListener?.invoke()
            dismiss()
        }

        // Both strings take the tax year as their format argument, so passing 2021 to newInstance
        // puts 2021 into both texts.
        buyButtonContentText.text = getString(R.string.dialog_overview_popup_buy_button_content, taxYear)
        priceView.text = price
        bulletPointContent.text = getString(R.string.dialog_overview_popup_buy_content, taxYear)

        popupContentContainer.addView(view)
        popupContentContainer.setToVisible()
    }

    fun setBuyButtonListener(listener: () -> Unit) {
        buyButtonListener = listener
    }

}
