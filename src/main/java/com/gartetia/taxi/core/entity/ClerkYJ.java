/*
 * Serializable holder for the alliance clerk and commission reply; it has no fields.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;

/**
 * The alliance clerk and commission (佣金) reply held by CEDJDataBox.lmClerkAndYJ; no screen reads
 * its contents.
 */
public class ClerkYJ implements Serializable {
	private static final long serialVersionUID = 1L;
}
