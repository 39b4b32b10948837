package versionpolicy;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Loads whichever of the local and remote packages is newer, preferring the remote package when
 * both versions are equal.
 */
public final class RemoteComparePolicy implements DynamiteModule.VersionPolicy {
  @Override
  public final DynamiteModule.VersionPolicy.zzb a(Context context, String moduleId, DynamiteModule.VersionPolicy.zza versionSource) {
    DynamiteModule.VersionPolicy.zzb result = new DynamiteModule.VersionPolicy.zzb();
    result.a = versionSource.a(context, moduleId);
    result.b = versionSource.a(context, moduleId, true);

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
