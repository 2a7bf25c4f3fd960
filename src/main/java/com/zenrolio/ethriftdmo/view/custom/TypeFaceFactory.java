/*
 * Loads each asset typeface once per path and reuses the cached instance afterwards.
 */
package com.zenrolio.ethriftdmo.view.custom;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaceFactory {
	
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface getTypeFaceInstance(Context context, String assetId){
		// The lock makes the check and the creation one step, so concurrent callers never build
		// the same font twice.
		synchronized (cache) {
			if (!cache.containsKey(assetId)) {
				Typeface t = Typeface.createFromAsset(context.getAssets(), assetId);
				cache.put(assetId, t);
			}
		}

		return cache.get(assetId);
	}

}
