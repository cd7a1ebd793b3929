/*
 * An implementing page does its reloading or redrawing inside show.
 */
package com.obveria.peisong.weiget;

/**
 * A page of ExpandTabView that refreshes itself each time its tab opens it.
 */
public interface ExpandViewBaseAction {

	public void show();
}
