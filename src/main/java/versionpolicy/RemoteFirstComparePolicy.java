package versionpolicy;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Chooses the remote package unless the local package is newer. The remote version is queried
 * with {@code false} when a local package exists and with {@code true} otherwise.
 */
public final class RemoteFirstComparePolicy implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.zzb a(Context context, String moduleId, DynamiteModule.VersionPolicy.zza versionSource) {
    DynamiteModule.VersionPolicy.zzb result = new DynamiteModule.VersionPolicy.zzb();
    result.a = versionSource.a(context, moduleId);

    if (result.a != 0) {
      result.b = versionSource.a(context, moduleId, false);
    } else {
      result.b = versionSource.a(context, moduleId, true);
    }

    if (result.a == 0 && result.b == 0) {
      result.c = 0;
    } else if (result.b >= result.a) {
      result.c = 1;
    } else {
      result.c = -1;
    }
    return result;
  }
}
