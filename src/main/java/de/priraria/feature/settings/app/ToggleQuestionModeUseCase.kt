package de.priraria.feature.settings.app

import common.UseCase
import javax.inject.Inject
import preferences.SecureSharedPreferences

/** The settings' question-mode switch: turns the question mode on or off for the user (kept with the user's data). */
class ToggleQuestionModeUseCase @Inject constructor(
    private val secureSharedPreferences: SecureSharedPreferences,
) : UseCase<Boolean, Unit> {
    override suspend fun execute(input: Boolean) = secureSharedPreferences.setQuestionModeOn(input)
}
