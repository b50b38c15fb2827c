/*
 * Holds the two module parts that register CheckAssessmentViewModel: a binding of it as a
 * ViewModel, and a key provider that returns its fully qualified class name as a string.
 */
package de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel;

import androidx.lifecycle.ViewModel;

public final class CheckAssessmentViewModel_HiltModules {
  private CheckAssessmentViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(CheckAssessmentViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "de.priraria.steuerphone.feature.filing.checkAssessmentType.viewModel.CheckAssessmentViewModel";
    }
  }
}
