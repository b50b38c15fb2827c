/*
 * Maps a news item to its text as a string, for joining news texts.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.News

object CoronaNewsTextFunction : (News) -> CharSequence {
    override fun invoke(it: News): CharSequence = it.text.toString()
}
