package com.mivotro.security.passwordbe;

import java.util.Properties;

/**
 * A password store that runs in the server itself: set up from its properties when the server
 * starts, and let go when it ends.
 */
public interface IPasswordBackEnd extends PasswordBackEndOperations {

    /**
     * Throws InitializationException when the store cannot be set up from props.
     */
    void init(org.omg.CORBA.ORB orb, Properties props) throws InitializationException;

    void destroy();
}
