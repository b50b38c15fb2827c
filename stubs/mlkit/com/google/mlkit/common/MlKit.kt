// Stand-in for ML Kit (its text recognition needs Play services and an Android native model runtime, which do not
// run under Robolectric). Only the members the scanner calls.
package com.google.mlkit.common

import android.content.Context

object MlKit {
    @JvmStatic fun initialize(context: Context) = Unit
}
