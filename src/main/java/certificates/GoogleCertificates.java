/*
 * Keeps one process-wide application Context. Only the first initialize call with a non-null
 * context sets it, and later calls log a warning. Synchronization prevents two threads from both
 * seeing it unset.
 */
package certificates;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
public final class GoogleCertificates {

  public static Context appContext;

  /**
   * Initializes the static application context to use.
   */
  public static synchronized void initialize(Context context) {
    if (appContext == null) {
      if (context != null) {
        appContext = context.getApplicationContext();
      }
    } else {
      Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
    }
  }
}
