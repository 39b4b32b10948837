package ads.rewards;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Represents a default reward provided to users. Implements {@link RewardItem}.
 */
public final class DefaultRewardItem implements RewardItem {

  @Override
  public final String getType() {
    return "";
  }

  @Override
  public final int getAmount() {
    return 1;
  }
}
