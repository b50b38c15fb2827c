package de.priraria.steuerphone2020.feature.login.credentials

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the navigation arguments of a fragment, failing when none are set.
 *
 * @param fragment fragment that should provide arguments.
 */
class LoginCredentialsArgumentsProvider(
  private val fragment: Fragment
) : () -> Bundle {
  /**
   * Arguments are read on every call, so ones set after construction are seen; missing arguments
   * throw instead of yielding an empty bundle.
   */
  override fun invoke(): Bundle = fragment.arguments
    ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
