/*
 * Exception that carries a numeric code, optional arguments for its message and a fatal flag.
 * getMessage prefers an explicitly given message. Otherwise it formats a template looked up by
 * code, from a shared table filled on first use, and appends the code in parentheses.
 */
package com.borland.sanctuary.c6;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * <p>This is Sanctuary Exception</p>
 *
 * <p>Description: It holds a code and a short explanation, that can
 * be displayed to the end user or helpdesk.</p>
 *
 */
public class SanctException extends Exception {

    public int code;
    public boolean isFatal;
    protected Object[] messageArgs;

    private static HashMap MESSAGES = new HashMap();

    public static final int CLASS_LOADING_PROBLEM = 5001;

    public SanctException(String msg) {
	super(msg);
	// The String constructor leaves the code at 0, so getMessage returns the given text, or null
	// if that text is null.
	init(0, null);
    }

    public SanctException(int code) {
        this(code, null);
    }

    public SanctException(int code, Object[] args) {
		// isFatal stays false unless the three-argument constructor is used.
		init(code, args);
    }

	public SanctException(int code, Object[] args, boolean isFatal) {
		init(code, args, isFatal);
	}


    private void init(int code, Object[] args) {
        this.code = code;
        this.messageArgs = args;
    }

	private void init(int code, Object[] args, boolean isFatal) {
		this.code = code;
		this.messageArgs = args;
		this.isFatal = isFatal;
	}

    public int getCode() {
        return code;
    }

	public boolean isFatal() {
		return this.isFatal;
	}

    @Override
    public String getMessage() {
		String msg = super.getMessage();
		if (msg != null) return msg;

		// Code 0 with no message yields null rather than "(0)".
		if (code == 0) return null;

        StringBuffer sb = new StringBuffer(128);
        String msgFormat = getGreenMessage();
        if(msgFormat != null) {
            if(messageArgs != null) {
                sb.append(MessageFormat.format(msgFormat, messageArgs));
            } else {
                sb.append(msgFormat);
            }
        }
        // The code is always appended. Code 5001 with no arguments gives "Missing program
        // files.(5001)", while a code with no template, such as 42, gives just "(42)".
        sb.append('(').append(code).append(')');

        return sb.toString();
    }

    public String getGreenMessage() {
	Object result = null;
	synchronized(MESSAGES) {
	    // The table is filled once, when first found empty, under the same lock, so concurrent
	    // first callers never read it half-filled or load it twice.
	    if (MESSAGES.size() == 0) loadMessages();
	    result = (String)MESSAGES.get(new Integer(code));
	}
	return (String)result;
    }

    private void loadMessages() {
	MESSAGES.put(new Integer(CLASS_LOADING_PROBLEM),"Missing program files.");
    }

}
