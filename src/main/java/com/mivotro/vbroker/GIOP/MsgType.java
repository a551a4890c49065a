/*
 * Models the GIOP message type as an IDL enum: int codes 0 to 7, each with one shared instance.
 * from_int maps a code to its shared instance, toString gives its name, and equals and hashCode go
 * by the code alone.
 */
package com.mivotro.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.portable.IDLEntity;

/**
 * GIOP Message Type enum.
 */
public final class MsgType implements IDLEntity {

    /**
     * The type code, from 0 to 7 for the shared instances.
     */
    private int __value;

    private static final long serialVersionUID = 1L;
    public static final int _Request = 0;

    public static final int _Reply = 1;

    public static final int _CancelRequest = 2;

    public static final int _LocateRequest = 3;

    public static final int _LocateReply = 4;

    public static final int _CloseConnection = 5;

    public static final int _MessageError = 6;

    public static final int _Fragment = 7;

    public static final MsgType Request = new MsgType(_Request);

    public static final MsgType Reply = new MsgType(_Reply);

    public static final MsgType CancelRequest = new MsgType(_CancelRequest);

    public static final MsgType LocateRequest = new MsgType(_LocateRequest);

    public static final MsgType LocateReply = new MsgType(_LocateReply);

    public static final MsgType CloseConnection = new MsgType(_CloseConnection);

    public static final MsgType MessageError = new MsgType(_MessageError);

    public static final MsgType Fragment = new MsgType(_Fragment);


    /**
     * Protected, so further instances can be made only from this package or from subclasses.
     */
    protected MsgType(int value) {
        __value = value;
    }


    public int value() {
        return __value;
    }


    /**
     * Returns the shared constant for a code, so results for the same code are the same object; a
     * code such as 8 or -1 throws BAD_PARAM.
     */
    public static MsgType from_int(int value) {
        switch (value) {
            case _Request :
                return Request;
            case _Reply :
                return Reply;
            case _CancelRequest :
                return CancelRequest;
            case _LocateRequest :
                return LocateRequest;
            case _LocateReply :
                return LocateReply;
            case _CloseConnection :
                return CloseConnection;
            case _MessageError :
                return MessageError;
            case _Fragment :
                return Fragment;
            default :
                throw new BAD_PARAM();
        }
    }


    /**
     * Throws BAD_PARAM for a code outside 0 to 7, which only an instance built through the
     * protected constructor can hold.
     */
    public String toString() {
        switch (__value) {
            case _Request :
                return "Request";
            case _Reply :
                return "Reply";
            case _CancelRequest :
                return "CancelRequest";
            case _LocateRequest :
                return "LocateRequest";
            case _LocateReply :
                return "LocateReply";
            case _CloseConnection :
                return "CloseConnection";
            case _MessageError :
                return "MessageError";
            case _Fragment :
                return "Fragment";
            default :
                throw new BAD_PARAM();
        }
    }


    /**
     * Compares codes, so an instance built elsewhere with code 1 equals Reply.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof MsgType))
            return false;
        return (__value == ((MsgType) obj).__value);
    }


    /**
     * Equal codes give equal hashes, consistent with equals; Reply's hash is one more than
     * Request's.
     */
    public int hashCode() {
        return this.value() + 1734385430 * 31;
    }


} // class MsgType
