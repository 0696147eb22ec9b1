/*
 * Unchecked exception built from either a message or a wrapped cause, so callers need not declare
 * it.
 */
package com.ixlerex.push.exception;

public class ResponseProtocolException extends RuntimeException
{
	private static final long serialVersionUID = -3330066464277204759L;

	public ResponseProtocolException(String message)
	{
		super(message);
	}
	
	public ResponseProtocolException(Throwable cause)
	{
		super(cause);
	}
}
