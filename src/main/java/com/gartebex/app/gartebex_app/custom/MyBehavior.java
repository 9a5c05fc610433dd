package com.gartebex.app.gartebex_app.custom;

import android.support.design.widget.CoordinatorLayout;

/**
 * Raw Behavior subclass with no overrides, so it keeps CoordinatorLayout's default behaviour.
 */
public class MyBehavior extends CoordinatorLayout.Behavior {
}
