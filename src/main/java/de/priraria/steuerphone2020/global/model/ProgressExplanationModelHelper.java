/*
 * Declares a public class that has no fields, constructors or methods of its own.
 */
package de.priraria.steuerphone2020.global.model;

public class ProgressExplanationModelHelper {
}
