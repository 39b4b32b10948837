/*
 * Declares an empty final class with no fields or methods.
 */
package certificates.util;

public final class CertificatesPlaceholder {
}
