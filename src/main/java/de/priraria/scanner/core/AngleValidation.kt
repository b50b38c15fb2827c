/*
 * Three outcomes of a rectangle check: none found, rejected angles, or valid.
 */
package de.priraria.scanner.core

enum class AngleValidation {
    NO_RECTANGLE,
    INVALID_RECTANGLE_ANGLE,
    VALID_RECTANGLE
}
