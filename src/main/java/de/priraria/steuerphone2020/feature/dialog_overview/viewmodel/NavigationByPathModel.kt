/*
 * Holds one node of a navigation tree, with display text, dialog paths, enum classifications and
 * optional nested children, and lets Android pass it as a Parcel. writeToParcel emits the fields
 * in a fixed order, and the Parcel constructor reads them back in that same order, so the two must
 * change together. Nullable enums, the bookmark and the children list each carry an int flag
 * first: 1 for present, 0 for absent.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import android.os.Parcel
import android.os.Parcelable

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Bookmark
import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.Video
import de.priraria.steuerphone2020.feature.dialog_overview.model.EditingState
import de.priraria.steuerphone2020.feature.dialog_overview.model.NaviNodePathType
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroupSubgroup
import de.priraria.steuerphone2020.global.util.expandable_list.ExpandableListViewAdapter

/**
 * Mutable fields such as level, children and hasChildren are serialized independently, so
 * hasChildren keeps whatever value was passed and is not derived from children.
 */
data class NavigationByPathModel(
        var level: Int,
        val cleanInfoText: String?,
        var name: String? = null,
        var title: String? = null,
        var helpPath: String? = null,
        var labelModel: String? = null,
        var editingState: EditingState? = null,
        var dialogPath: String? = null,
        var parentDialogPath: String?,
        var hasChildren: Boolean = false,
        var pathType: NaviNodePathType? = null,
        var ownerName: String? = null,
        var bookmark: Bookmark? = null,
        var infoText: String? = null,
        var video: Video? = null,
        var queryStatement: String? = null,
        var children: List<NavigationByPathModel>? = null,
        var serviceDialogGroup: ServiceDialogGroup? = null,
        var serviceDialogSubgroup: ServiceDialogGroupSubgroup? = null,
        var iconType: String? = null

) : Parcelable, ExpandableListViewAdapter.ExpandableListViewItem {
    /**
     * Consumes values in exactly the order writeToParcel produced them, and a missing or extra
     * read shifts every later field. Enum names are restored with valueOf, which throws
     * IllegalArgumentException if the stored name is not a constant of that enum.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0)  EditingState.valueOf(parcel.readString()!!) else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            if (parcel.readInt() != 0)  NaviNodePathType.valueOf(parcel.readString()!!) else null,
            parcel.readString(),
            if (parcel.readInt() != 0)  Bookmark.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readParcelable(NavigationByPathModel::class.java.classLoader),
            parcel.readString(),
            // children are written as a count followed by each model without a null marker
            if (parcel.readInt() != 0) {
                // For example, a node with two children wrote 1, then 2, then each child's full
                // field sequence, so size is 2 here and the loop reads two nested models.
                val size = parcel.readInt()
                val list = ArrayList<NavigationByPathModel>(size)
                repeat(size) {
                    // Each child goes through the same constructor, so its own subtree is read
                    // completely before the next sibling starts.
                    list.add(CREATOR.createFromParcel(parcel))
                }
                list
            } else null,
            if (parcel.readInt() != 0)  ServiceDialogGroup.valueOf(parcel.readString()!!) else null,
            if (parcel.readInt() != 0)  ServiceDialogGroupSubgroup.valueOf(parcel.readString()!!) else null,
            parcel.readString()


    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeString(cleanInfoText)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(helpPath)
        parcel.writeString(labelModel)
        // Writes 1 and then the constant's name, or only 0 when null. The constructor checks this
        // flag before reading a name for valueOf.
        if(editingState!=null){
            parcel.writeInt(1)
            parcel.writeString(editingState!!.name)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(dialogPath)
        parcel.writeString(parentDialogPath)
        parcel.writeInt(if (hasChildren) 1 else 0)
        if(pathType!=null){
            parcel.writeInt(1)
            parcel.writeString(pathType!!.name)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(ownerName)
        if(bookmark!=null){
            parcel.writeInt(1)
            // The bookmark writes its fields inline with no class name, which is why the
            // constructor reads it through Bookmark.CREATOR directly.
            bookmark!!.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(infoText)
        parcel.writeParcelable(video, flags)
        parcel.writeString(queryStatement)
        // Children are written with writeToParcel rather than writeParcelable, which matches the
        // CREATOR loop in the constructor. Deep trees make the parcel grow with every descendant.
        if(children!=null){
            parcel.writeInt(1)
            parcel.writeInt(children!!.size)
            for (model in children!!){
                model.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
        if(serviceDialogGroup!=null){
            parcel.writeInt(1)
            parcel.writeString(serviceDialogGroup!!.name)
        }else{
            parcel.writeInt(0)
        }
        if(serviceDialogSubgroup!=null){
            parcel.writeInt(1)
            parcel.writeString(serviceDialogSubgroup!!.name)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(iconType)

    }

    /**
     * Returning 0 reports that no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it as a static field. newArray
     * returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<NavigationByPathModel> {
        override fun createFromParcel(parcel: Parcel): NavigationByPathModel {
            return NavigationByPathModel(parcel)
        }

        override fun newArray(size: Int): Array<NavigationByPathModel?> {
            return arrayOfNulls(size)
        }
    }

}
