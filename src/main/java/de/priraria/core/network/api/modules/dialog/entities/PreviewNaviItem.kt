package de.priraria.core.network.api.modules.dialog.entities

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * SerializedName pins the JSON keys so renaming properties won't break parsing; Parcelize lets
 * items travel in a Bundle.
 */
@Parcelize
data class PreviewNaviItem(

    /**
     * Icon name
     */
    @SerializedName("icon")
    val icon: String?,

    /**
     * Output title
     */
    @SerializedName("title")
    val title: String?,

    /**
     * Virtual path (service entry point) of the dialog
     */
    @SerializedName("dialogPath")
    val dialogPath: String?

) : Parcelable
