/*
 * Carries a numeric error code for slip and license storage failures, with constructors that hand
 * the code and optional message arguments up to SanctException. getGreenMessage maps the code to
 * an English text template by filling a static map on first use and looking the code up while
 * holding a lock on that map. The File and Object constructors always supply exactly one non-null
 * argument.
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.SanctException;
import com.borland.sanctuary.license.MessageKey;

import java.io.File;
import java.util.HashMap;

/**
 *
 * @see SanctException
 */
public class SlipException extends SanctException
{
    /**
     * One shared key object, used for lookups by code only while holding the messagesByKey lock.
     */
    private static MessageKey messageKey = new MessageKey();
    /**
     * Filled once, lazily, by registerMessages and shared by every SlipException.
     */
    private static HashMap messagesByKey = new HashMap();


    public SlipException(String msg)
    {
        super( msg );
    }


    public SlipException( int code )
    {
        super( code );
    }


    public SlipException( int code, Object[] args )
    {
        super( code, args );
    }


    public SlipException( int code, Object[] args, boolean ignoreFailureIfMissingResource )
    {
        super( code, args, ignoreFailureIfMissingResource );
    }


    public SlipException( int code, File file )
    {
        // The file's absolute path becomes the single message argument; a null file yields an
        // empty string instead.
        super( code, new Object[] { file != null ? file.getAbsolutePath() : "" } );
    }


    public SlipException( int code, Object info )
    {
        // A null info becomes an empty string so the argument array never holds null; SignedSlip
        // passes a file name string through this constructor.
        super( code, new Object[] { info != null ? info : "" } );
    }


    public String getGreenMessage()
    {
        String result = null;
        // Locking on the map makes the emptiness check and the fill one step, so concurrent first
        // calls fill it only once.
        synchronized (messagesByKey)
        {
            if (messagesByKey.size() == 0)
            {
                registerMessages();
            }
            // Codes with no registered text, such as SLIP_IMPORT_FAILED or NO_LICENSE, give null.
            result = (String) messagesByKey.get( messageKey.forCode( code ) );
        }

        return result;
    }


    /**
     * Registers text for 7001 through 7022 and for 7028 through 7030; 7023 to 7027 get none.
     */
    private void registerMessages()
    {
        // Templates containing {0} are returned without substitution; getGreenMessage does not
        // insert the exception's argument.
        messagesByKey.put( new MessageKey( MISSING_LICENSE_FILE ),
                           "Activation file {0} is invalid.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( CORRUPTED_LICENSE ),
                           "Activation information is invalid.\n"
                           + "Please register again." );
        messagesByKey.put( new MessageKey( CANTVERIFY_LICENSE ),
                           "Activation information is either corrupted or does not match this product.\n"
                           + "Please register again." );
        messagesByKey.put( new MessageKey( CORRUPTED_LICENSE_FILE ),
                           "License storage {0} is corrupted, "
                           + "licensing data cannot be recovered.\n"
                           + "Please register your Acme product(s) again." );
        messagesByKey.put( new MessageKey( CORRUPTED_LIC_KEY_FILE ),
                           "Activation file {0} is invalid or corrupted.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( FOREIGN_FILE ),
                           "License storage {0} does not apply to "
                           + "current user.\n"
                           + "Please register your Acme product(s)." );
        messagesByKey.put( new MessageKey( CANT_SAVE ),
                           "License storage {0} is marked read-only. "
                           + "Licensing information can not be saved.\n"
                           + "Please change file access rights." );
        messagesByKey.put( new MessageKey( CANT_WRITE ),
                           "Licensing storage {0} cannot be written." );
        messagesByKey.put( new MessageKey( NONIMPORTABLE ),
                           "Activation file {0} cannot be loaded.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( NO_SILENT_IMPORT ),
                           "Activation file {0} could not be loaded.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( NONIMPORTABLE_TEXT ),
                           "Activation information cannot be manually loaded.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( NO_SILENT_IMPORT_TEXT ),
                           "Activation information could not be loaded.\n"
                           + "Please obtain a valid activation file." );
        messagesByKey.put( new MessageKey( WRONG_LICENSE ),
                           "Activation information does not match this product and has been ignored." );
        messagesByKey.put( new MessageKey( WRONG_PLATFORM ),
                           "Activation information is for a different platform or Operating System.\n"
                           + "Please register again with an appropriate serial number." );
        messagesByKey.put( new MessageKey( WRONG_SESSION ),
                           "Activation information does not apply to "
                           + "current product install or is no longer valid for this product.\n"
                           + "Please register again." );
        messagesByKey.put( new MessageKey( CANT_STORE_BORROWER ),
                           "Licensing data cannot be stored to {0}." );
        messagesByKey.put( new MessageKey( WRONG_OEM_SLIP_1 ),
                           "Activation information does not match this product." );
        messagesByKey.put( new MessageKey( WRONG_OEM_SLIP_2 ),
                           "Activation information does not match this product." );
        messagesByKey.put( new MessageKey( INVALID_CUSTOM_NODELOCK ),
                           "An invalid custom node lock has been provided. \n"
                           + "Custom node lock must not be an empty string." );
        messagesByKey.put( new MessageKey( CANT_READ ),
                           "License storage {0} cannot be read." );
        messagesByKey.put( new MessageKey( CANT_LOCK ),
                           "License storage {0} cannot be locked.\n"
                           + "Please try again." );
        messagesByKey.put( new MessageKey( FOREIGN_NODE ),
                           "Licenses at {0} are not valid for use by products running on this host." );
        messagesByKey.put( new MessageKey( CANT_WRITE_SLIP ),
                           "Activation file cannot be stored to {0}." );
        messagesByKey.put( new MessageKey( NO_SLIP_FOR_FOUND_LICENSE ),
                           "Missing activation file. Please register again." );
        messagesByKey.put( new MessageKey( INFODIR_NOT_WRITABLE ),
                           "Directory of license storage {0} is not writable." );
    }


    /**
     * Codes run consecutively from 7001 to 7030.
     */
    public static final int MISSING_LICENSE_FILE          = 7001;
    public static final int CORRUPTED_LICENSE             = 7002;
    public static final int CANTVERIFY_LICENSE            = 7003;
    public static final int CORRUPTED_LICENSE_FILE        = 7004;
    public static final int CORRUPTED_LIC_KEY_FILE        = 7005;
    public static final int FOREIGN_FILE                  = 7006;
    public static final int CANT_SAVE                     = 7007;
    public static final int CANT_WRITE                    = 7008;
    public static final int NONIMPORTABLE                 = 7009;
    public static final int NO_SILENT_IMPORT              = 7010;
    public static final int NONIMPORTABLE_TEXT            = 7011;
    public static final int NO_SILENT_IMPORT_TEXT         = 7012;
    public static final int WRONG_LICENSE                 = 7013;
    public static final int WRONG_PLATFORM                = 7014;
    public static final int WRONG_SESSION                 = 7015;
    public static final int CANT_STORE_BORROWER           = 7016;
    public static final int WRONG_OEM_SLIP_1              = 7017;
    public static final int WRONG_OEM_SLIP_2              = 7018;
    public static final int INVALID_CUSTOM_NODELOCK       = 7019;
    public static final int CANT_READ                     = 7020;
    public static final int CANT_LOCK                     = 7021;
    public static final int FOREIGN_NODE                  = 7022;
    /**
     * 7023 through 7027 have no entry in registerMessages.
     */
    public static final int SLIP_IMPORT_FAILED            = 7023;
    public static final int NOT_NETWORKED_1               = 7024;
    public static final int NOT_NETWORKED_2               = 7025;
    public static final int NO_LICENSE                    = 7026;
    public static final int MISSING_SLIP                  = 7027;
    /**
     * Used by SignedSlip.writeSlipToFile with the target file's name as argument.
     */
    public static final int CANT_WRITE_SLIP               = 7028;
    public static final int NO_SLIP_FOR_FOUND_LICENSE     = 7029;
    public static final int INFODIR_NOT_WRITABLE          = 7030;
}
