/*
 * Base attribute that holds only an Android Context; the texture and font attributes extend it and
 * add their own fields.
 */
package com.beldedex.gameengine.resource.attribute;

import android.content.Context;

public class BaseResourceAttribute implements IResourceAttribute {

	private Context mContext;
	
	public BaseResourceAttribute(Context context) {
		this.mContext = context;
	}
	
	@Override
	public Context getContext() {
		return mContext;
	}

}
