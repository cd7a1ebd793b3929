package com.obveria.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabSpec so that setContent(Intent) works for real. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
