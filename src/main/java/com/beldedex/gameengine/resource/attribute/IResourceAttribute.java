/*
 * Common attribute contract: every attribute here supplies an Android Context.
 */
package com.beldedex.gameengine.resource.attribute;

import android.content.Context;

public interface IResourceAttribute {
	public Context getContext();
}
