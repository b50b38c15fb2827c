/*
 * Describes a popup dialog's titles, texts, buttons and flags as one value that can be packed into
 * a Parcel and restored, so it can be passed along to a dialog fragment. Callers usually build it
 * with PopupDialogBuilder and then call show, which wraps the value in a new PopupDialogFragment.
 * writeToParcel and Creator.createFromParcel form a strict pair: the reader consumes values in
 * exactly the order the writer emits them, so adding, removing or reordering a field means
 * changing both in step.
 */
package de.priraria.steuerphone2020.global.view

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

/**
 * Each text can be given as a string resource id, as a literal, or both; a null id means none was
 * given.
 */
data class PopupDialog(
    @get:StringRes val title: Int?,
    val titleText: String?,
    @get:StringRes val contentTextResourceId: Int?,
    val contentText: String?,
    val contentTextSpannable: CharSequence?,
    @get:StringRes val neutralButtonTextResId: Int?,
    val neutralButtonText: String?,
    @get:StringRes val negativeButtonTextResId: Int?,
    val negativeButtonText: String?,
    val hasNeutralButton: Boolean,
    val hasNegativeButton: Boolean,
    val dismissOnNegativeButtonClicked: Boolean,
    val hideKeyboardOnNegativeButtonClicked: Boolean,
    val isCancelable: Boolean,
    @get:LayoutRes val contentViewResourceId: Int?,
    var isPrimaryLink: Boolean?,
    var linkListenerTagsToReplace: List<String>?,
    var linkListenerReplacements: List<String>?
) : Parcelable {

    /**
     * Does nothing when fragmentManager is null; otherwise every call creates and shows a fresh
     * fragment built from this value.
     */
    fun show(fragmentManager: FragmentManager?) {
        if (fragmentManager != null) {
            PopupDialogFragment.newInstance(this).apply {
                show(fragmentManager, tag)
            }
        }
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable Int is written as a 1 or 0 presence marker, followed by the value only when it
     * is present, so a null title takes one int and a set title id takes two.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (title != null) {
            writeInt(1)
            writeInt(title)
        } else {
            writeInt(0)
        }
        writeString(titleText)

        if (contentTextResourceId != null) {
            writeInt(1)
            writeInt(contentTextResourceId)
        } else {
            writeInt(0)
        }
        writeString(contentText)
        // Going through TextUtils keeps the spans of the CharSequence, where writeString would
        // keep only its characters.
        TextUtils.writeToParcel(contentTextSpannable, this, 0)

        if (neutralButtonTextResId != null) {
            writeInt(1)
            writeInt(neutralButtonTextResId)
        } else {
            writeInt(0)
        }
        writeString(neutralButtonText)

        if (negativeButtonTextResId != null) {
            writeInt(1)
            writeInt(negativeButtonTextResId)
        } else {
            writeInt(0)
        }
        writeString(negativeButtonText)

        // Booleans are stored as 1 or 0, and the reader treats any non-zero int as true.
        writeInt(if (hasNeutralButton) 1 else 0)
        writeInt(if (hasNegativeButton) 1 else 0)
        writeInt(if (dismissOnNegativeButtonClicked) 1 else 0)
        writeInt(if (hideKeyboardOnNegativeButtonClicked) 1 else 0)
        writeInt(if (isCancelable) 1 else 0)

        if (contentViewResourceId != null) {
            writeInt(1)
            writeInt(contentViewResourceId)
        } else {
            writeInt(0)
        }

        // A marker plus a second 1 or 0 int keeps three states apart: null is written as 0, false
        // as 1 then 0, and true as 1 then 1.
        if (isPrimaryLink != null) {
            writeInt(1)
            writeInt(if (isPrimaryLink!!) 1 else 0)
        } else {
            writeInt(0)
        }

        // A null list is written with length -1, which createStringArrayList reads back as null,
        // so null and empty lists stay distinct.
        writeStringList(linkListenerTagsToReplace)
        writeStringList(linkListenerReplacements)
    }

    class Creator : Parcelable.Creator<PopupDialog> {
        /**
         * In each "if (readInt() != 0) readInt()" the marker is read first, so a marker of 0
         * yields null without consuming a value, matching what writeToParcel wrote.
         */
        override fun createFromParcel(`in`: Parcel): PopupDialog {
            return with(`in`) {
                PopupDialog(
                    title = if (readInt() != 0) readInt() else null,
                    titleText = readString(),
                    contentTextResourceId = if (readInt() != 0) readInt() else null,
                    contentText = readString(),
                    contentTextSpannable = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this),
                    neutralButtonTextResId = if (readInt() != 0) readInt() else null,
                    neutralButtonText = readString(),
                    negativeButtonTextResId = if (readInt() != 0) readInt() else null,
                    negativeButtonText = readString(),
                    hasNeutralButton = readInt() != 0,
                    hasNegativeButton = readInt() != 0,
                    dismissOnNegativeButtonClicked = readInt() != 0,
                    hideKeyboardOnNegativeButtonClicked = readInt() != 0,
                    isCancelable = readInt() != 0,
                    contentViewResourceId = if (readInt() != 0) readInt() else null,
                    isPrimaryLink = if (readInt() != 0) readInt() != 0 else null,
                    linkListenerTagsToReplace = createStringArrayList(),
                    linkListenerReplacements = createStringArrayList()
                )
            }
        }

        /**
         * Parcelable.Creator needs this for typed arrays, and every element starts as null.
         */
        override fun newArray(size: Int): Array<PopupDialog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopupDialog> = Creator()
    }
}
