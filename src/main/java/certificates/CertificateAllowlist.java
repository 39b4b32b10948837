package certificates;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.common.zze;
import com.google.android.gms.common.zzi;
import com.google.android.gms.common.zzj;

/**
 * Holds the {@link zze} entries created when the class is loaded.
 */
@VisibleForTesting
public final class CertificateAllowlist {

  public static final zze[] allowedCertificates = new zze[]{
      new zzi(zze.u("")),
      new zzj(zze.u(""))
  };
}
