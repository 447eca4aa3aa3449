/*
 * An empty public class with no fields, constructors or methods.
 */
package com.valvoria.common.beacon;

public class BeaconReceiver {

}
