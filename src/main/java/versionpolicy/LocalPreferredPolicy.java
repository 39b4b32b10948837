package versionpolicy;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Version policy for loading the local package if it is available, and falling back to the
 * remote package.
 */
public final class LocalPreferredPolicy implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.zzb a(Context context, String moduleId, DynamiteModule.VersionPolicy.zza versionSource) {
    DynamiteModule.VersionPolicy.zzb result = new DynamiteModule.VersionPolicy.zzb();
    result.a = versionSource.a(context, moduleId);
    if (result.a != 0) {
      result.c = -1;
    } else {
      result.b = versionSource.a(context, moduleId, true);
      if (result.b != 0) {
        result.c = 1;
      }
    }
    return result;
  }
}
