/*
 * Stand-in for a Google Play services class under the shrunk name the app calls (no published
 * artifact has it): only the members the app calls.
 */
package com.google.android.gms.common;

public final class zzi extends zze {
    public zzi(byte[] bytes) {
        super(bytes);
    }
}
