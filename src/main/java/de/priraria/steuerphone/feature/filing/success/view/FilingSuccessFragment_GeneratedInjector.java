/*
 * Declares the single method a component implements to inject FilingSuccessFragment.
 */
package de.priraria.steuerphone.feature.filing.success.view;

public interface FilingSuccessFragment_GeneratedInjector {
  void injectFilingSuccessFragment(FilingSuccessFragment filingSuccessFragment);
}
