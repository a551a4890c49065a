package com.borland.vbroker.notify.util.subscribetool.parse;

import java.util.Properties;

/**
 * Reads the subscribe tool's arguments: each "-name value" pair becomes the property name=value
 * (type: untyped, struct or seq; home: the JNDI name of the bean's home). The ORB reads the same
 * arguments for its own options.
 */
public class Parser
{
    public Properties parse(String[] args)
    {
        Properties props = new Properties();
        for (int i = 0; i < args.length; i++)
        {
            // A "-name" with no following argument is dropped, and tokens without "-" are skipped.
            // Example: "-type seq x" gives type=seq only.
            if (args[i].startsWith("-") && i + 1 < args.length)
            {
                props.setProperty(args[i].substring(1), args[i + 1]);
                // Skips the value just stored.
                i++;
            }
        }
        return props;
    }
}
