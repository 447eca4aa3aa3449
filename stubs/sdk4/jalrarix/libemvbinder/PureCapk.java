package sdk4.jalrarix.libemvbinder;

import jalrarix.sdk4.emv.adp.AmexCAPK;

/**
 * Stand-in for the payment terminal's SDK (the device is not rebuilt; see README): a certification
 * authority public key for the PURE kernel, loaded through the same call as an AMEX key.
 */
public class PureCapk extends AmexCAPK {
}
