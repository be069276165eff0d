/*
 * Installs shadows for TabHost and TabSpec that add no methods of their own, so a test listing
 * both in @Config gets the framework's tab code under Robolectric.
 */
package com.quavito.onepurse;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadow of TabHost keeps the tabs in a list of its own and puts their
 * indicators on the host instead of into its TabWidget, where a user taps them. With these,
 * TabHost and its TabSpec run their real code, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
