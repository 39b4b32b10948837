/*
 * Stand-in for a Google Play services class under the shrunk name the app calls (no published
 * artifact has it): only the members the app calls.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

public final class DynamiteModule {

    /** There is no Play services host here to offer a remote module: its version is 0. */
    public static int a(Context context, String moduleId, boolean preferRemote) {
        return 0;
    }

    /** The version in the module's descriptor class bundled with the app, else 0. */
    public static int a(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getClassLoader().loadClass(
                    "com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            // Unlike the Play services class, this stub never checks the descriptor's MODULE_ID
            // against moduleId.
            return descriptor.getDeclaredField("MODULE_VERSION").getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public interface VersionPolicy {
        zzb a(Context context, String moduleId, zza versionSource);

        /** Where the local and remote versions come from. */
        interface zza {
            int a(Context context, String moduleId, boolean preferRemote);

            int a(Context context, String moduleId);
        }

        /** Local version a, remote version b, and the choice c: -1 local, 1 remote, 0 none. */
        class zzb {
            public int a = 0;
            public int b = 0;
            public int c = 0;
        }
    }
}
