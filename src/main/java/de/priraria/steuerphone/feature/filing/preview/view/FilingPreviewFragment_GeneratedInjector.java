/*
 * Lets the fragment's component fill FilingPreviewFragment fields for
 * Hilt_FilingPreviewFragment.inject.
 */
package de.priraria.steuerphone.feature.filing.preview.view;

public interface FilingPreviewFragment_GeneratedInjector {
  void injectFilingPreviewFragment(FilingPreviewFragment filingPreviewFragment);
}
