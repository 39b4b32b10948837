/*
 * Declares an empty final class with no fields or methods.
 */
package ads.rewards;

public final class RewardsPlaceholder {
}
