/*
 * Lets the fragment's component, cast to this type in Hilt_FilingPlausiSubFragment.inject, fill
 * the fragment's fields.
 */
package de.priraria.steuerphone.feature.filing.plausi.sub;

public interface FilingPlausiSubFragment_GeneratedInjector {
  void injectFilingPlausiSubFragment(FilingPlausiSubFragment filingPlausiSubFragment);
}
