package el

import androidx.annotation.StringRes
import de.priraria.steuerphone.R

/** The feature flags the debug settings let a tester force on or off, with their titles. */
enum class FeatureFlagKey(@StringRes val titleRes: Int) {
    FLAG_P(R.string.feature_flag_p),
    FLAG_M(R.string.feature_flag_m),
    FLAG_G(R.string.feature_flag_g),
    FLAG_L(R.string.feature_flag_l),
    FLAG_N(R.string.feature_flag_n),
    FLAG_X(R.string.feature_flag_x),
    FLAG_Q(R.string.feature_flag_q),
    FLAG_R(R.string.feature_flag_r),
}
