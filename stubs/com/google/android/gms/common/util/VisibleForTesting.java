/*
 * Stand-in for a Google Play services class under the shrunk name the app calls (no published
 * artifact has it): only the members the app calls.
 */
package com.google.android.gms.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface VisibleForTesting {
}
