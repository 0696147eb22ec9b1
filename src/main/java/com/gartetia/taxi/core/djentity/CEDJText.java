/*
 * Serializable holder for the tip text; it has no fields.
 */
package com.gartetia.taxi.core.djentity;

import java.io.Serializable;

/**
 * The "not ready" tip text held by CEDJDataBox.mTipText; no screen reads its contents.
 */
public class CEDJText implements Serializable
{
	private static final long serialVersionUID = 1L;
}
