package de.priraria.steuerphone.feature.filing.plausi;

/**
 * Implemented by the component that Hilt_FilingPlausiFragment casts generatedComponent() to.
 */
public interface FilingPlausiFragment_GeneratedInjector {
    /**
     * Injects the members of the given fragment.
     */
    void injectFilingPlausiFragment(FilingPlausiFragment fragment);
}
