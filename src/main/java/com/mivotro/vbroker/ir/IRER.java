package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.compiler.util.ErrorReporter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.SystemException;

public final class IRER
    extends ErrorReporter
    implements Serializable
{
    ///////////////////////////////////////////////////////////////////////////
    //
    // Lookup tables.
    //
    // The mapping below provides the minor code number, which is combined
    // with the OMG minor code set.
    //
    private static final Class DEFAULT_EXCEPTION_CLASS = INTERNAL.class;
    /**
     * Keys with no mapped minor code get 0, which is not combined with the high bits.
     */
    private static final Integer DEFAULT_MINOR_CODE= new Integer(0);

    private static final String propertiesFileName = "com.mivotro.vbroker.ir.IRERMap";

    private static Hashtable exceptionMap;
    private static Hashtable minorCodes;

    private final Class messageToException(String key)
    {
        Class retVal = (Class)exceptionMap.get(key);
        if(retVal != null)
            return retVal;

        return DEFAULT_EXCEPTION_CLASS;
    }

    private final int messageToMinorCode(String key)
    {
        Integer retVal = (Integer)minorCodes.get(key);
        // The mapped value is ORed into the high bits. For example, a mapped 5 gives 0x4f4d0005.
        if(retVal != null)
            return retVal.intValue() | 0x4f4d0000;

        return DEFAULT_MINOR_CODE.intValue();
    }

    /**
     * Severities 2, 3 and 4 return without raising anything. Every other severity ends in a thrown
     * exception, either the mapped SystemException or internalError.
     */
    protected void process(String message,
                           int severity,
                           String key,
                           int lineNumber,
                           long position,
                           Object[] substitutions)
    {
        if((severity == 2) || (severity == 3) || (severity == 4)) return;

        if(_verbose)
        {
            System.out.println(message);
            new Exception().printStackTrace();
        }

        //
        // The exception class is looked up by the message key; INTERNAL is
        // used when the key has no mapping.
        //
        try
        {
            // The mapped class must be a SystemException with a (String, int, CompletionStatus)
            // constructor. Otherwise the reflection fails and is reported through internalError,
            // or the cast throws.
            throw (SystemException)messageToException(key).
                getConstructor(new Class[] {String.class, int.class, CompletionStatus.class}).
                newInstance(new Object[] {message,
                                          new Integer(messageToMinorCode(key)),
                                          CompletionStatus.COMPLETED_NO});
        }
        catch(NoSuchMethodException e)
        {
            internalError(e);
        }
        catch(IllegalAccessException e)
        {
            internalError(e);
        }
        catch(InstantiationException e)
        {
            internalError(e);
        }
        catch(InvocationTargetException e)
        {
            internalError(e.getTargetException());
        }
    }

    /**
     * Each bundle value is either "ClassName" or "ClassName,minor". Any failure is passed to
     * internalError and leaves the tables only partly filled, because they are replaced before
     * parsing starts.
     */
    private void fillLookupTables()
    {
        exceptionMap = new Hashtable();
        minorCodes = new Hashtable();

        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(propertiesFileName);

            // These caches let repeated class names and minor strings be resolved once instead of
            // for every key.
            Hashtable classes = new Hashtable();
            Hashtable integers = new Hashtable();
            
            Enumeration keys = bundle.getKeys();
            while(keys.hasMoreElements())
            {
                String token = (String)keys.nextElement();

                //
                // This string is a fully qualified classname followed
                // by an optional, arbitrary length String version of an
                // integer value representing the minor code to be used
                // with the exception.
                //
                String value = bundle.getString(token);

                int comma = value.indexOf(',');
                if(comma < 0)
                {
                    Class aClass = (Class)classes.get(value);

                    //
                    // If any of the text to class translations fails or throws
                    // an exception, it causes the entire initialization to fail.
                    //
                    if(aClass == null)
                    {
                        aClass = Class.forName(value);

                        classes.put(value, aClass);
                    }

                    exceptionMap.put(token, aClass);
                }
                else
                {
                    String className = value.substring(0, comma);

                    Class aClass = (Class)classes.get(className);

                    //
                    // If any of the text to class translations fails or throws
                    // an exception, it causes the entire initialization to fail.
                    //
                    if(aClass == null)
                    {
                        aClass = Class.forName(className);

                        classes.put(className, aClass);
                    }

                    exceptionMap.put(token, aClass);

                    String intString = value.substring(comma + 1);

                    Integer anInteger = (Integer)integers.get(intString);

                    //
                    // If any of the text to integer translations fails or throws
                    // an exception, it causes the entire initialization to fail.
                    //
                    if(anInteger == null)
                    {
                        // The text after the comma is parsed as it stands, so a space such as "X,
                        // 5" makes Integer.valueOf fail.
                        anInteger = Integer.valueOf(intString);

                        integers.put(intString, anInteger);
                    }

                    minorCodes.put(token, anInteger);
                }
            }
        }
        catch(Exception e)
        {
            internalError(e);
        }
    }

    public IRER(ErrorReporter er)
    {
        // This reporter shares its message translations and verbosity with er.
        super(er.getMessageTranslations());

        _multipleMessagesPerLine = true;

        _verbose = er._verbose;

        //
        // If this is the first instance of this class to be created, the static
        // data structures will need to be initialized.
        //
        if((exceptionMap == null) || (minorCodes == null)) fillLookupTables();
    }
}
