/*
 * Process-wide flag that stops automatic update checks once set.
 */
package com.cf.update;

/**
 * 版本更新标志
 */
public class UpdateFlags {

	public static boolean dialogShown = false;

}
