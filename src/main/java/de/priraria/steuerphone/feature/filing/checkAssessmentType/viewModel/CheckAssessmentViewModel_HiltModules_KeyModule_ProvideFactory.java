/*
 * Supplies the CheckAssessmentViewModel key string as a Factory. Both get() and the static
 * provide() read KeyModule.provide() and pass the value through checkNotNullFromProvides. create()
 * returns one shared instance held in a nested holder class.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckAssessmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CheckAssessmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CheckAssessmentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded by the first create() call, and reused by every
     * later call.
     */
    private static final CheckAssessmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckAssessmentViewModel_HiltModules_KeyModule_ProvideFactory();

    static CheckAssessmentViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
