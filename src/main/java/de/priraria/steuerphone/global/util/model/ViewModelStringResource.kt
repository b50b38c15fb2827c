/*
 * Holds a string resource id and optional format arguments, so a view model can describe text
 * without a Context, resolve it later and pass it through a Parcel. writeToParcel and
 * Creator.createFromParcel must stay in step: each nullable field is preceded by a 0/1 presence
 * flag, and args also by its element count.
 */
package de.priraria.steuerphone.global.util.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

data class ViewModelStringResource(private val stringResId: Int?, private val args: ArrayList<Any>? = null) : Parcelable {
    /**
     * A null id yields an empty string; non-null args are spread as format arguments, so an id
     * with [3] fills one placeholder.
     */
    fun resolve(context: Context): String = stringResId?.let { idRes ->
        args?.let {
            context.getString(idRes, *it.toTypedArray())
        } ?: context.getString(idRes)
    } ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (stringResId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(stringResId)
        }
        if (args == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(args.size)
            args.forEach {
                writeValue(it)
            }
        }
    }

    class Creator : Parcelable.Creator<ViewModelStringResource> {
        override fun createFromParcel(source: Parcel): ViewModelStringResource = ViewModelStringResource(
            (
                if (source.readInt() == 0) {
                    null
                } else {
                    source.readInt()
                }
                ),
            source.run {
                if (readInt() != 0) {
                    val size = readInt()
                    ArrayList<Any>(size).apply {
                        repeat(size) {
                            // Elements are read back with this class's loader, in the order
                            // writeValue wrote them.
                            add(readValue(ViewModelStringResource::class.java.classLoader))
                        }
                    }
                } else {
                    null
                }
            },
        )

        override fun newArray(size: Int): Array<ViewModelStringResource?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewModelStringResource> = ViewModelStringResource.Creator()
    }
}
