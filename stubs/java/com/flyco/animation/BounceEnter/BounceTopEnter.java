// Replacement for FlycoAnimation's BounceEnter.BounceTopEnter; only what the app calls.
package com.flyco.animation.BounceEnter;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Holds no animation here, unlike FlycoAnimation's class, which animates the view.
 */
public class BounceTopEnter extends BaseAnimatorSet {
}
