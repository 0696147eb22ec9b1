/*
 * Shares one fixed pool of three threads, so at most three thumbnails decode at once.
 */
package com.lordavex;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The pool the grid thumbnails load on. */
class LoaderConfig {
	static final Executor EXECUTOR = Executors.newFixedThreadPool(3);
}
