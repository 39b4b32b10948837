/*
 * Stand-in for a Google Play services class under the shrunk name the app calls (no published
 * artifact has it): only the members the app calls.
 */
package com.google.android.gms.common;

import java.nio.charset.Charset;

/** A certificate's bytes. */
public abstract class zze {
    public final byte[] bytes;

    public zze(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The bytes of a certificate given as a Latin-1 string. */
    public static byte[] u(String certificate) {
        return certificate.getBytes(Charset.forName("ISO-8859-1"));
    }
}
