package com.obveria.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabActivity so that the real one holds the tabs. */
@Implements(TabActivity.class)
public class RealTabActivity extends RealActivityGroup {
}
