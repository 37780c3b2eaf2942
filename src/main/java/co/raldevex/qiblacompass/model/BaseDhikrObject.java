/*
 * Empty class with no fields or methods, usable only as a common base type.
 */
package co.raldevex.qiblacompass.model;

public class BaseDhikrObject {
}
