package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

public final class AlreadyExists extends org.omg.CORBA.UserException {

    private static final long serialVersionUID = 1L;


    /**
     * Default constructor: creates the exception with the repository id
     * as its message.
     */
    public AlreadyExists() {
        super(AlreadyExistsHelper.id());
    }

    /**
     * Help constructor: creates new exception with given
     * identification customizing string.
     *
     * @param id identification string.
     **/
    public AlreadyExists(String id) {
        // The message is the repository id, one space, then the given text. A null argument shows
        // up as "null".
        super(AlreadyExistsHelper.id() + " " + id);
    }
}
