/*
 * Serializes a tree of navigation nodes to and from an Android Parcel so it can be passed between
 * components. Each node carries display text, paths, optional enum classifications and optional
 * child nodes of the same type. writeToParcel and Creator.createFromParcel form a pair that must
 * agree field by field, since a Parcel is read strictly in write order. Children are embedded
 * recursively inside their parent's record rather than written as separate parcelables.
 */
package de.priraria.steuerphone.feature.dialogOverview.model

import android.os.Parcel
import android.os.Parcelable
import de.priraria.core.network.api.modules.navigation.entities.ServiceDialogGroup
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.core.network.api.modules.shared.entities.EditingState
import de.priraria.core.network.api.modules.shared.entities.Video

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
    var hasChildren : Boolean = false,
    var pathType: NaviNodePathType? = null,
    var ownerName: String? = null,
    var bookmark: BookmarkItem? = null,
    var infoText: String? = null,
    var video: Video? = null,
    var queryStatement: String? = null,
    var children: MutableList<NavigationByPathModel>? = null,
    var serviceDialogGroup: ServiceDialogGroup? = null,
    var serviceDialogSubgroup: ServiceDialogGroupSubgroup? = null,
    var iconType: String? = null,
) : Parcelable {

    /**
     * The write sequence here is the format: createFromParcel reads values back in exactly this
     * order, so adding or moving a field on one side without the other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeString(cleanInfoText)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(helpPath)
        parcel.writeString(labelModel)
        parcel.writeParcelable(editingState, flags)
        parcel.writeString(dialogPath)
        parcel.writeString(parentDialogPath)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (hasChildren) 1 else 0)
        // Nullable enum pattern: a 0 marks null, otherwise a 1 is followed by the constant's name,
        // which the reader turns back with valueOf, so an unknown name throws.
        if (pathType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(pathType!!.name)
        }
        parcel.writeString(ownerName)
        parcel.writeParcelable(bookmark, flags)
        parcel.writeString(infoText)
        parcel.writeParcelable(video, flags)
        parcel.writeString(queryStatement)

        // Children go inline, not via writeParcelable: a presence flag, the count, then each
        // child's full record, recursing to any depth. A node with two leaf children writes 1, 2,
        // then both leaf records; an empty list writes 1, 0 and reads back as empty, not null.
        if (children == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(children!!.size)
            for (child in children!!) {
                child.writeToParcel(parcel, flags)
            }
        }

        if (serviceDialogGroup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(serviceDialogGroup!!.name)
        }

        if (serviceDialogSubgroup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(serviceDialogSubgroup!!.name)
        }
        parcel.writeString(iconType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NavigationByPathModel> {
        /**
         * Constructor arguments are positional and mirror writeToParcel; editingState, bookmark
         * and video are read with this class's class loader.
         */
        override fun createFromParcel(parcel: Parcel): NavigationByPathModel {
            return NavigationByPathModel(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(NavigationByPathModel::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    NaviNodePathType.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
                parcel.readParcelable(NavigationByPathModel::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(NavigationByPathModel::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    mutableListOf<NavigationByPathModel>().apply {
                        repeat(parcel.readInt()) {
                            this += CREATOR.createFromParcel(parcel)
                        }
                    }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ServiceDialogGroup.valueOf(parcel.readString()!!)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    ServiceDialogGroupSubgroup.valueOf(parcel.readString()!!)
                },
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<NavigationByPathModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationByPathModel> = Creator()
    }
}
