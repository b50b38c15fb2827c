/*
 * Shows each control model as a tappable card in a RecyclerView, with its label, an icon picked by
 * control name, and selected or unselected styling taken from its Boolean value. A tap does not
 * change the model here; it sends the inverted value to the dialog input view model through
 * onInputChange. The new state comes back through updateData, which refills the list, rebinds
 * every card and tells the next-button listener whether any control is true. For the income-type
 * controls, an unchecked card shows an extra icon once any card is checked, which hints that more
 * than one can be chosen.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.dialog_input.IDialogInputViewModel
import de.priraria.steuerphone2020.feature.dialog_input.view.control.model.BaseControlModel
import de.priraria.steuerphone2020.global.extensions.dpToPx
import de.priraria.steuerphone2020.global.extensions.setToGone
import de.priraria.steuerphone2020.global.extensions.setToVisible

class CardsAdapter(
    private val context: Context,
    private val controls: MutableList<BaseControlModel>,
    private var dialogInputViewModel: IDialogInputViewModel? = null,
    private var smallCards: Boolean = false,
    private var showNextBtnListener: ((Boolean) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the taxpayer and partner income-type names and the marital-status names have icons; any
     * other name yields null, and binding then leaves the ImageView as it was.
     */
    private fun mapIcons(controlName: String): Int? {
        return when (controlName) {
            "obp4_StpflArbeitnehmer", "obp5_PartnerArbeitnehmer" -> R.drawable.ic_arbeitnehmer
            "obp4_StpflSelbstaendig", "obp5_PartnerSelbstaendig" -> R.drawable.ic_selbststaendig
            "obp4_StpflPensionaer", "obp5_PartnerPensionaer" -> R.drawable.ic_pensionaer
            "obp4_StpflRentner", "obp5_PartnerRentner" -> R.drawable.ic_rentner
            "obp4_StpflKapitalanleger", "obp5_PartnerKapitalanleger" -> R.drawable.ic_kapitalanleger
            "obp4_StpflVermieter", "obp5_PartnerVermieter" -> R.drawable.ic_vermieter
            "obp4_StpflErsatzleistung", "obp5_PartnerErsatzleistung" -> R.drawable.ic_arbeitslosengeld
            "obp1_FamilienstandLedig","abruf2_FamilienstandLedig" -> R.drawable.ic_ledig
            "obp1_FamilienstandVerheiratet","abruf2_FamilienstandVerheiratet" -> R.drawable.ic_verheiratet
            "obp1_FamilienstandGetrennt", "abruf2_FamilienstandGetrennt" -> R.drawable.ic_getrennt
            "obp1_FamilienstandGeschieden", "abruf2_FamilienstandGeschieden" -> R.drawable.ic_geschieden
            "obp1_FamilienstandVerwitwet", "abruf2_FamilienstandVerwitwet" -> R.drawable.ic_verwitwet
            else -> {
                null
            }
        }
    }

    /**
     * Returns true only for the fourteen income-type names, seven for the taxpayer (obp4_Stpfl…)
     * and seven for the partner (obp5_Partner…); marital-status names and all other names give
     * false.
     */
    fun isMultiSelectionAllowed(controlName: String): Boolean {
        return when (controlName) {
            "obp4_StpflArbeitnehmer",
            "obp5_PartnerArbeitnehmer",
            "obp4_StpflSelbstaendig",
            "obp5_PartnerSelbstaendig",
            "obp4_StpflPensionaer",
            "obp5_PartnerPensionaer",
            "obp4_StpflRentner",
            "obp5_PartnerRentner",
            "obp4_StpflKapitalanleger",
            "obp5_PartnerKapitalanleger",
            "obp4_StpflVermieter",
            "obp5_PartnerVermieter",
            "obp4_StpflErsatzleistung",
            "obp5_PartnerErsatzleistung" -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Checks every control in the list, not only the multi-selection ones; values that are not
     * Booleans are skipped, and the loop stops at the first true.
     */
    private fun isAtLeastOneControlChecked(): Boolean {
        controls.forEach { control ->
            (control.value as? Boolean) ?.let { if(it) return true}
        }
        return false
    }

    /**
     * Until a view model is set here or in the constructor, card taps do nothing because of the
     * safe call in the click listener.
     */
    fun setInputViewModel(dialogInputViewModel: IDialogInputViewModel) {
        this.dialogInputViewModel = dialogInputViewModel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_card_item, parent, false)

        return PageHolder(view).apply {
            // Sizing is applied once per holder at creation, not on each bind.
            resizeCardViews()
        }
    }

    override fun getItemCount(): Int = controls.size

    /**
     * Only a Boolean true matches, so null and non-Boolean values count as not set; this gives the
     * same result as isAtLeastOneControlChecked.
     */
    private fun shouldShowNextBtn(): Boolean {
        controls.forEach { control ->
            if (control.value == true) {
                return true
            }
        }
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val controlModel = controls[position]

        if (holder is PageHolder) {
            holder.label.text = controlModel.label?.value ?: ""
            mapIcons(controlModel.name)?.let {
                holder.icon.setImageResource(it)
            }
            // Null when the value is not a Boolean; such a card is styled as unselected.
            val isChecked = controlModel.value as? Boolean
            if (isChecked == true) {
                holder.rootView.background =
                    ContextCompat.getDrawable(context, R.drawable.card_background_selected)
                holder.cardView.cardElevation =
                    context.resources.getDimension(R.dimen.default_elevation_large)
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.keyColor))
                holder.addFurtherTopicIcon.setToGone()
            } else {
                holder.rootView.background =
                    ContextCompat.getDrawable(context, R.drawable.card_background_unselected)
                holder.cardView.cardElevation =
                    context.resources.getDimension(R.dimen.default_elevation_normal)
                holder.label.setTextColor(ContextCompat.getColor(context, R.color.buhl_blue))

                // Example: with the Arbeitnehmer card checked, an unchecked Rentner card shows the
                // icon, but an unchecked Ledig card never does, because it is not multi-selection.
                if (isMultiSelectionAllowed(controlModel.name) && isAtLeastOneControlChecked()) {
                    holder.addFurtherTopicIcon.setToVisible()
                } else {
                    holder.addFurtherTopicIcon.setToGone()
                }
            }
            // The listener is set again on every bind, so it captures this position's model and
            // the checked state as it was at bind time.
            holder.itemView.setOnClickListener {
                // toggles the state captured at bind time; stays null if the value is not a Boolean
                dialogInputViewModel?.onInputChange(
                    baseControlModel = controlModel,
                    newValue = isChecked?.let { !it },
                    tableRowIndex = controlModel.indexModel.tableRowIndex,
                    tableColIndex = controlModel.indexModel.tableColIndex,
                    tableName = controlModel.indexModel.tableName,
                    controlContext = controlModel.controlContext
                )
            }
        }
        (holder as? PageHolder)?.cardView?.contentDescription = controlModel.name
    }

    /**
     * Clears and refills the list given to the constructor in place, so any outside reference to
     * that list sees the new contents; passing the adapter's own list would leave it empty, since
     * clear runs before addAll.
     */
    fun updateData(controls: List<BaseControlModel>) {
        this.controls.clear()
        this.controls.addAll(controls)
        // A full rebind is needed because a card's extra icon depends on whether other cards are
        // checked, not only on its own model.
        notifyDataSetChanged()
        // Runs after the rebind with true if any control value is true, so the caller can show or
        // hide its next button.
        showNextBtnListener?.invoke(shouldShowNextBtn())
    }

    /**
     * Declared inner so that resizeCardViews can read the adapter's smallCards and context.
     */
    inner class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: RelativeLayout = itemView.findViewById(R.id.root)
        var icon: ImageView = itemView.findViewById(R.id.cardIcon)
        var label: AppCompatTextView = itemView.findViewById(R.id.label)
        var addFurtherTopicIcon: ImageView = itemView.findViewById(R.id.addFurtherTopicIcon)
        var cardView: CardView = itemView.findViewById(R.id.cardView)

        fun resizeCardViews() {
            if (smallCards) {
                // Width and height are both set to 102 dp only for small cards; otherwise the
                // sizes from the layout stay.
                cardView.layoutParams.width = 102.dpToPx(context)
                cardView.layoutParams.height = 102.dpToPx(context)
            }
        }
    }
}
