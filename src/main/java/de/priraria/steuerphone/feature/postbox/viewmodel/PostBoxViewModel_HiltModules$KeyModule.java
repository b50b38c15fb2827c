/*
 * Supplies PostBoxViewModel's fully qualified class name as a plain string.
 */
package de.priraria.steuerphone.feature.postbox.viewmodel;

public final class PostBoxViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "de.priraria.steuerphone.feature.postbox.viewmodel.PostBoxViewModel";
  }
}
