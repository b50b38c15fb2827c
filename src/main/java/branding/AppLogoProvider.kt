package branding

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import de.priraria.steuerphone.R
import javax.inject.Inject

/** The vendor's logo that the login screens show (an address the image loader fetches). */
class AppLogoProvider @Inject constructor(@ApplicationContext private val context: Context) {

    val logo: String? get() = context.getString(R.string.app_logo_url).takeIf { it.isNotBlank() }
}
