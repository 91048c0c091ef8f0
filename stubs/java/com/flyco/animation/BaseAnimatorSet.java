// Replacement for FlycoAnimation's BaseAnimatorSet; only what the app calls.
package com.flyco.animation;

/** The type of the enter/exit animations the dialogs accept; the dialogs show and close without animating. */
public abstract class BaseAnimatorSet {
}
