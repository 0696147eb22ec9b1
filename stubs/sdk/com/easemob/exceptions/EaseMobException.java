// Stand-in for the Easemob chat SDK's EaseMobException: a failed chat-store call (missing message
// attribute, unknown user, not logged in, ...).
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
