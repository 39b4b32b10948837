/*
 * Provides the version source the policies query. It forwards both lookups unchanged to
 * DynamiteModule's static methods.
 */
package versionpolicy;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Delegates version lookups to {@link DynamiteModule}.
 */
public final class DynamiteVersionSource implements DynamiteModule.VersionPolicy.zza {
  /**
   * The flag parameter is the remote-preference value that the policies pass.
   */
  @Override
  public final int a(Context context, String dynamiteModuleId, boolean preferRemote) {
    return DynamiteModule.a(context, dynamiteModuleId, preferRemote);
  }

  @Override
  public final int a(Context context, String moduleId) {
    return DynamiteModule.a(context, moduleId);
  }
}
