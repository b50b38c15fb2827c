/*
 * Timer task that sends a session keep-alive for the server year through the view model, ignoring
 * any exception.
 */
package de.priraria.steuerphone2020.feature.dialog_input.viewmodel

import java.util.TimerTask

internal class KeepSessionAliveTask(private val model: DialogInputViewModel) : TimerTask() {
  override fun run() {
    model.launchSafeIgnoreExceptions {
      model.inputRepository.sessionKeepAlive(model.getServerYear())
    }
  }
}
