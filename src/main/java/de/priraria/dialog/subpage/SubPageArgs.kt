package de.priraria.dialog.subpage

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the sub page: the key (the path) of the topic it shows. */
data class SubPageArgs(val key: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SubPageArgs(bundle.getString("key").orEmpty())
    }
}
