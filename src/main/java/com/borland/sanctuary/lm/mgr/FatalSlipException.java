/*
 * Marks slip errors as fatal by also implementing FatalSanctException. The constructors that take
 * a code keep it for getCode, while the message-only constructor leaves the code at 0.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.FatalSanctException;

import java.io.File;

public class FatalSlipException extends SlipException implements FatalSanctException{

    private int code = 0;

    public FatalSlipException(String message) {
        super(message);
    }

    public FatalSlipException(int code) {
        super(code);
        this.code = code;
    }

    public FatalSlipException(int code, Object[] msgArgs) {
        super(code, msgArgs);
        this.code = code;
    }

    public FatalSlipException(int code, File data) {
        super(code, data);
        this.code = code;
    }

    public FatalSlipException(int code, Object data) {
        super(code, data);
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
