package com.obveria.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake TabHost so that the real one starts the tabs' activities. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
