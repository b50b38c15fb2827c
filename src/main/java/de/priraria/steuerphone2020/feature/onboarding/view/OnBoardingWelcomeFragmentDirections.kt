/*
 * Provides the navigation actions that lead away from the onboarding welcome screen as
 * NavDirections objects. Two of them carry only an action id. The third also packs a
 * YearChooserTarget into its argument Bundle. Callers obtain all three through the companion
 * functions. The private data class can only be reached through the year chooser function, which
 * defaults the target to ONBOARDING when none is passed.
 */
package de.priraria.steuerphone2020.feature.onboarding.view

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.priraria.steuerphone2020.R
import de.priraria.steuerphone2020.feature.tax_declaration.overview_list.view.YearChooserTarget
import java.io.Serializable

class OnBoardingWelcomeFragmentDirections private constructor() {
  private data class ActionOnBoardingWelcomeFragmentToTaxDeclarationYearChooserFragment(
    val yearChooserTarget: YearChooserTarget = YearChooserTarget.ONBOARDING
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_onBoardingWelcomeFragment_to_taxDeclarationYearChooserFragment

    /**
     * The Bundle is built fresh on every read, so it reflects the data class's current
     * yearChooserTarget.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored with
        // putParcelable; if it is neither, the Bundle is returned empty.
        if (Parcelable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
          result.putParcelable("yearChooserTarget", this.yearChooserTarget as Parcelable)
        }
        else if (Serializable::class.java.isAssignableFrom(YearChooserTarget::class.java)) {
          result.putSerializable("yearChooserTarget", this.yearChooserTarget as Serializable)
        }
        return result
      }
  }

  companion object {
    fun actionOnBoardingWelcomeFragmentToOnBoardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingWelcomeFragment_to_onBoardingFragment)

    fun actionOnBoardingWelcomeFragmentToServerSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingWelcomeFragment_to_serverSettingsFragment)

    fun actionOnBoardingWelcomeFragmentToTaxDeclarationYearChooserFragment(
      yearChooserTarget: YearChooserTarget = YearChooserTarget.ONBOARDING
    ): NavDirections =
        ActionOnBoardingWelcomeFragmentToTaxDeclarationYearChooserFragment(yearChooserTarget)
  }
}
