/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.meldato.apps.koretsales;

public class WposTerminalHandler {
}
