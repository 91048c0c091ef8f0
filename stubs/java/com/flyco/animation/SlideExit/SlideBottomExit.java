// Replacement for FlycoAnimation's SlideExit.SlideBottomExit; only what the app calls.
package com.flyco.animation.SlideExit;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Holds no animation here, unlike FlycoAnimation's class, which animates the view.
 */
public class SlideBottomExit extends BaseAnimatorSet {
}
