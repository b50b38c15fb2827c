/*
 * Carries one entry of the dialog overview list and moves it across Android parcels by hand.
 * writeToParcel writes each field in a fixed order. Every nullable list, enum, number, flag and
 * nested model gets an int marker first: 1 means a value follows and 0 means it is absent. Strings
 * go through writeString directly. CREATOR.createFromParcel reads the same sequence back, so both
 * methods must change together, field for field. Nested DialogModel and AstStateModel entries use
 * their own parcel code, and the extension functions below classify an entry by its type or by its
 * first dialog model.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.view

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone2020.feature.dialog_overview.model.AstStateModel
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter

/**
 * UI wrapper model for the dialog overview.
 * Needs to implement it's own parcelable specialization.
 */
data class DialogOverviewModel(
    val name: String? = null,
    val dialogModelList: List<DialogModel>? = null,
    val editingState: EditingState?,
    val type: DialogOverviewModelType,
    val rootNodeName: String?,
    val userFilingUsedQuantity: Int? = null,
    val userFilingPossibleQuantity: Int? = null,
    val taxDeclarationAlreadyFiled: Boolean? = null,
    val astStateModel: AstStateModel? = null,
    val iconType: String? = null,
    var isHighlighted: Boolean = false
) : Parcelable, ExpandableListViewAdapter.ExpandableListViewItem {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the instance data to the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The list is written as marker, count, then each item, so the reader knows how many
        // DialogModel records to consume; for example, two items give 1, 2, item, item.
        dialogModelList?.let {list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach { listItem -> listItem.writeToParcel(parcel, 0)}

        } ?: parcel.writeInt(0)
        editingState?.let { state ->
            parcel.writeInt(1)
            // Enums travel as their constant name and are rebuilt with valueOf in
            // createFromParcel, so a renamed constant no longer matches names already written.
            parcel.writeString(state.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(type.name)
        parcel.writeString(rootNodeName)
        userFilingUsedQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        userFilingPossibleQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        taxDeclarationAlreadyFiled?.let {
            parcel.writeInt(1)
            // The Boolean becomes 1 or 0 after its presence marker, so true is written as 1, 1,
            // false as 1, 0 and null as a single 0.
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        astStateModel?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(iconType)
        // This field is not nullable, so it has no marker, only the 1 or 0 value.
        parcel.writeInt(if (isHighlighted) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DialogOverviewModel> {
        override fun createFromParcel(`in`: Parcel): DialogOverviewModel {
            val name = `in`.readString()
            val dialogModelList =
                if (`in`.readInt() != 0) {
                    val dialogModelListSize = `in`.readInt()
                    ArrayList<DialogModel>(dialogModelListSize).also { list ->
                        var remainingItems = dialogModelListSize
                        // Reads exactly the count that writeToParcel stored before the items; the
                        // ArrayList is presized to that count.
                        while (remainingItems != 0) {
                            list.add(DialogModel.createFromParcel(`in`))
                            remainingItems--
                        }
                    }
                } else null
            // The !! relies on a 1 marker always being followed by the constant name that
            // writeToParcel stores.
            val editingState = if (`in`.readInt() != 0) EditingState.valueOf(`in`.readString()!!) else null
            val type = DialogOverviewModelType.valueOf(`in`.readString()!!)
            val rootNodeName = `in`.readString()
            val userFilingUsedQuantity = if (`in`.readInt() != 0) `in`.readInt() else null
            val userFilingPossibleQuantity = if (`in`.readInt() != 0) `in`.readInt() else null
            val taxDeclarationAlreadyFiled = if (`in`.readInt() != 0) `in`.readInt() != 0 else null
            val astStateModel = if (`in`.readInt() != 0) AstStateModel.createFromParcel(`in`) else null
            val iconType = `in`.readString()
            val isHighlighted = `in`.readInt() != 0
            return DialogOverviewModel(
                name,
                dialogModelList,
                editingState,
                type,
                rootNodeName,
                userFilingUsedQuantity,
                userFilingPossibleQuantity,
                taxDeclarationAlreadyFiled,
                astStateModel,
                iconType,
                isHighlighted
            )
        }
        override fun newArray(size: Int): Array<DialogOverviewModel?> = arrayOfNulls(size)
    }
}

fun DialogOverviewModel.userReachedMaxFilings(maxFilings: Int): Boolean {
    with(this) {
        // True only when the possible quantity is known, equals maxFilings and is fully used. With
        // maxFilings 3, possible 3 and used 3 it gives true; used 2 or possible 5 gives false; a
        // null used quantity never matches.
        return userFilingPossibleQuantity != null &&
                maxFilings == userFilingPossibleQuantity &&
                userFilingUsedQuantity == userFilingPossibleQuantity
    }
}

fun DialogOverviewModel.isTile(): Boolean =
    type == DialogOverviewModelType.PARAGRAPH ||
            type == DialogOverviewModelType.DELIVERY_BUY ||
            type == DialogOverviewModelType.DELIVERY_BUY_PENDING

/**
 * Both buy types also count as tiles in isTile, so every buy button is also a tile.
 */
fun DialogOverviewModel.isBuyButton(): Boolean =
    type == DialogOverviewModelType.DELIVERY_BUY ||
    type == DialogOverviewModelType.DELIVERY_BUY_PENDING

/**
 * A null or empty list gives false.
 */
fun DialogOverviewModel.isAdditionalTopics(): Boolean =
    dialogModelList?.firstOrNull()?.overViewType == OverViewType.ADDITIONAL_TOPIC
