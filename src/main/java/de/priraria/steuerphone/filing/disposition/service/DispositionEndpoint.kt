package de.priraria.steuerphone.filing.disposition.service

import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import f20.Path
import f20.f_2

interface DispositionEndpoint {
  /**
   * The tax year fills the path segment, e.g. 2023 gives
   * cluster/2023/rest/editor/getDispositionTypeInfo.
   */
  @f_2("cluster/{year}/rest/editor/getDispositionTypeInfo")
  suspend fun getAssessmentTypeInfo(@Path("year") year: Int): DispositionTypeInfoResultV1
}
