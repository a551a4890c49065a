package org.omg.CosEventChannelAdmin.EventChannelFactoryPackage;

public final class ChannelsExist extends org.omg.CORBA.UserException {

    private static final long serialVersionUID = 1L;


    /**
     * Default constructor: creates the exception with the repository id
     * as its message.
     */
    public ChannelsExist() {
        super(ChannelsExistHelper.id());
    }

    /**
     * Help constructor: creates new exception with given
     * identification customizing string.
     *
     * @param id identification string.
     **/
    public ChannelsExist(String id) {
        // The message is the repository id, a single space, then the given text. A null argument
        // appears as "null".
        super(ChannelsExistHelper.id() + " " + id);
    }
}
