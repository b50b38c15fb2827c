/*
 * Lets the fragment's component fill SupportingDocumentsFragment fields for
 * Hilt_SupportingDocumentsFragment.inject.
 */
package de.priraria.steuerphone.feature.filing.preview.view;

public interface SupportingDocumentsFragment_GeneratedInjector {
  void injectSupportingDocumentsFragment(SupportingDocumentsFragment supportingDocumentsFragment);
}
