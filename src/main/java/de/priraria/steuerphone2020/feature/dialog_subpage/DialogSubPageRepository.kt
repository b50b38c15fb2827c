/*
 * Implements IDialogSubPageRepository by passing each call unchanged to the navigation or
 * session-data network service, or by reading the stored email from secure preferences. It keeps
 * no state of its own, so every result comes fresh from its source, and any exception from those
 * calls reaches the caller.
 */
package de.priraria.steuerphone2020.feature.dialog_subpage

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.TaxValueResult
import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.OverviewInfoResult_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.RootInfo_V_1_0
import de.priraria.steuerphone2020.feature.dialog_overview.model.ServiceDialogGroup
import de.priraria.steuerphone2020.global.network.endpoint.NavigationService_V_1_0
import de.priraria.steuerphone2020.global.network.endpoint.SessionDataService_V_1_0
import de.priraria.steuerphone2020.global.util.ISecureSharedPreferences

class DialogSubPageRepository(
  private val navigationService: NavigationService_V_1_0,
  private val secureSharedPreferences: ISecureSharedPreferences,
  private val sessionDataService: SessionDataService_V_1_0
) : IDialogSubPageRepository {

  override suspend fun getRootInfo(serverYear: Int): RootInfo_V_1_0 {
    return navigationService.getRootInfo(serverYear)
  }

  /**
   * The email is read from secure preferences on each access and is never cached.
   */
  override val email: String?
    get() = secureSharedPreferences.getEmail()

  /**
   * All four arguments are forwarded as given, with nothing checked or defaulted.
   */
  override suspend fun getTaxValue(serverYear: Int, taxMode: Int, personMode: Int, taxValueType: String): TaxValueResult {
    return sessionDataService.getTaxValue(serverYear, taxMode, personMode, taxValueType)
  }

  override suspend fun getServiceNaviNodes(
    serverYear: Int,
    group: ServiceDialogGroup
  ): List<NavigationByPathResult_V_1_0> {
    return navigationService.getServiceNaviNodes(serverYear, group)
  }

  /**
   * The dialog path is passed through as is, alongside the server year.
   */
  override suspend fun getOverviewInfo(
    serverYear: Int,
    dialogPath: String
  ): OverviewInfoResult_V_1_0 {
    return navigationService.getOverviewInfo(serverYear, dialogPath)
  }
}
