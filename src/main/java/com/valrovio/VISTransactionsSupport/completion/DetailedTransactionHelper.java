/*
 * Marshals DetailedTransaction values. read and write handle the fields in the same order, basic
 * then participants, and that order must match on both sides. insert and extract move the value
 * into and out of an Any through DetailedTransactionHolder. type builds the struct TypeCode once
 * and caches it in a static field.
 */
package com.valrovio.VISTransactionsSupport.completion;

import org.omg.CORBA.TypeCode;

public final class DetailedTransactionHelper {

    /**
     * True while type is building the TypeCode, so a nested call on the same thread can detect the
     * cycle.
     */
    private static boolean _initializing = false;

    private static TypeCode _type = null;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    } //  _orb

    public static DetailedTransaction read(org.omg.CORBA.portable.InputStream _input) {
        DetailedTransaction _struct = new DetailedTransaction();
        _struct.basic = TransactionHelper.read(_input);
        _struct.participants = ParticipantsHelper.read(_input);
        return _struct;
    } // read

    public static void write(org.omg.CORBA.portable.OutputStream _out, DetailedTransaction _s) {
        // A null basic record cannot be marshalled and is rejected with BAD_PARAM before anything
        // is written.
        if (_s.basic == null) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        }
        TransactionHelper.write(_out, _s.basic);
        ParticipantsHelper.write(_out, _s.participants);
    } // write

    public static void insert(org.omg.CORBA.Any _a, DetailedTransaction _s) {
        org.omg.CORBA.portable.Streamable _out = new DetailedTransactionHolder(_s);
        _a.insert_Streamable(_out);
    } // insert

    public static DetailedTransaction extract(org.omg.CORBA.Any _a) {
        com.valrovio.VISTransactionsSupport.completion.DetailedTransaction _r1;
        // The broker's own Any can hand the value back through a holder; any other Any is decoded
        // by reading its input stream.
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            DetailedTransactionHolder _holder1 = new DetailedTransactionHolder();
            ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_holder1);
            _r1 = _holder1.value;
        } else {
            org.omg.CORBA.portable.InputStream _in = _a.create_input_stream();
            _r1 = read(_in);
        }
        return _r1;
    } // extract

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null) {
                    // Re-entered on the same thread while member TypeCodes are built, since the
                    // lock is reentrant; a recursive TypeCode referring to this id stands in for
                    // the struct still under construction.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
                    members[0] = new org.omg.CORBA.StructMember("basic", com.valrovio.VISTransactionsSupport.completion.TransactionHelper.type(), null);
                    members[1] = new org.omg.CORBA.StructMember("participants", com.valrovio.VISTransactionsSupport.completion.ParticipantsHelper.type(), null);
                    _type = _orb().create_struct_tc(id(), "DetailedTransaction",members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static java.lang.String id()
    {
        return "IDL:valrovio.com/VISTransactionsSupport/completion/DetailedTransaction:1.0";
    } // id

} // class DetailedTransactionHelper
