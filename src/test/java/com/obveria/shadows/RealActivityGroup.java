/*
 * Shadow for ActivityGroup, and through RealTabActivity for TabActivity, that keeps the
 * framework's own behaviour except for getParent.
 */
package com.obveria.shadows;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Replaces Robolectric's fake ActivityGroup; getParent() gives the real parent. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
	/**
	 * Reads the real activity's private mParent field by reflection.
	 */
	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
