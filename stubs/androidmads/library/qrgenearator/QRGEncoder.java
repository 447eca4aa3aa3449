/*
 * Stand-in for androidmads' QRGEncoder (QR code bitmaps; not served by the registry): the app only
 * declares fields of this type and never calls them, so the class is empty.
 */
package androidmads.library.qrgenearator;

/**
 * Empty, unlike the library's QRGEncoder, which takes data and encodes it.
 */
public class QRGEncoder {
}
