/*
 * Stand-in for a Google Play services class under the shrunk name the app calls (no published
 * artifact has it): only the members the app calls.
 */
package com.google.android.gms.common;

public final class zzj extends zze {
    public zzj(byte[] bytes) {
        super(bytes);
    }
}
