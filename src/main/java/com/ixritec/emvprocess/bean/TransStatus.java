/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.ixritec.emvprocess.bean;

public class TransStatus {
}
