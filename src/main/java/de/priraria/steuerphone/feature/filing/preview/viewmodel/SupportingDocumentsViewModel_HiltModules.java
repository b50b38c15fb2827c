/*
 * Groups two holder classes for SupportingDocumentsViewModel: BindsModule declares it as a
 * ViewModel, and KeyModule supplies its fully qualified class name as a String key.
 */
package de.priraria.steuerphone.feature.filing.preview.viewmodel;

import androidx.lifecycle.ViewModel;

public final class SupportingDocumentsViewModel_HiltModules {
  private SupportingDocumentsViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SupportingDocumentsViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "de.priraria.steuerphone.feature.filing.preview.viewmodel.SupportingDocumentsViewModel";
    }
  }
}
