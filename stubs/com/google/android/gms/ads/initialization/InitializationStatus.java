/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
