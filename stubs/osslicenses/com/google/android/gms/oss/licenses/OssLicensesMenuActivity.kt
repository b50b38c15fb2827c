// Stand-in for Google Play services' open-source licences screen (play-services-oss-licenses is not served on
// Maven Central): a plain screen under the title set by the app; the licence list of the build is not bundled here.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = activityTitle ?: title
        setContentView(TextView(this).apply { text = title })
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
