/*
 * Declares an empty type with no fields or behavior.
 */
package com.meldato.apps.koretsales;

public class Lga {
}
