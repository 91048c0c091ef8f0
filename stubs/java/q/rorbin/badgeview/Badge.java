// Replacement for BadgeView's q.rorbin.badgeview.Badge; only what the app calls.
package q.rorbin.badgeview;

public interface Badge {
    /** Shows the number on the target; 0 hides the badge. */
    Badge setBadgeNumber(int number);
}
