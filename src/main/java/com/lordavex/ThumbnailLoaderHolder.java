/*
 * Lazily created process-wide holder whose imageCache stays null until some caller assigns a
 * loader.
 */
package com.lordavex;

public class ThumbnailLoaderHolder{
	private static ThumbnailLoaderHolder instance;
	public ThumbnailLoader imageCache;
	
	public static ThumbnailLoaderHolder getInstance(){
		if(instance == null)
			instance = new ThumbnailLoaderHolder();
		return instance;
	}
}
