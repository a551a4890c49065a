/*
 * Each test builds an ORB with logging on, writes through its _logger, and reads the output only
 * after the ORB is shut down and destroyed. The first test repeats this for three factories and
 * checks that at logLevel warning a warning record is kept and an info record dropped; the second
 * gives two log4j outputs patterns of their own; the third checks that an observer registered
 * after the naming handler receives that handler's logger.
 */
package com.mivotro.vbroker.Logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The logging job: the ORB logs through the implementation that vbroker.log.factory.classname
 * names (simple, java.util.logging, log4j), to the output vbroker.orb.logger.output names, and
 * leaves out the records below vbroker.log.logLevel.
 */
public class LoggingTest {

    @Test
    public void logsThroughEachImplementation() throws Exception {
        String[] factories = {
            "com.mivotro.vbroker.Logging.impl.simple.SimpleFactory",
            "com.mivotro.vbroker.Logging.impl.java.JavaFactory",
            "com.mivotro.vbroker.Logging.impl.log4j.Log4JFactory" };
        for (int i = 0; i < factories.length; i++) {
            // createTempFile only supplies a unique name; the file is deleted at once, so reading
            // it later shows the logger created it.
            File out = File.createTempFile("orb-log", ".txt");
            out.delete();
            Properties props = new Properties();
            props.put("vbroker.agent.enableLocator", "false");
            props.put("vbroker.log.enable", "true");
            // With the level at warning, the warning below must appear and the info record must
            // not.
            props.put("vbroker.log.logLevel", "warning");
            props.put("vbroker.log.factory.classname", factories[i]);
            props.put("vbroker.orb.logger.output", out.getPath());
            ORB orb = ORB.init(new String[0], props);
            try {
                com.mivotro.vbroker.util.VBLogger logger = ((com.mivotro.vbroker.orb.ORB) orb)._logger;
                // The index i in each message ties it to the factory under test.
                logger.warning(null, "warning-through-" + i);
                logger.info(null, "info-through-" + i);
            } finally {
                // The ORB is shut down, waiting for completion, and destroyed before its file is
                // read.
                orb.shutdown(true);
                orb.destroy();
            }
            String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            assertTrue(factories[i] + ": " + text, text.contains("warning-through-" + i));
            assertFalse(factories[i] + ": " + text, text.contains("info-through-" + i));
            out.delete();
        }
    }

    @Test
    public void eachLog4jOutputKeepsItsOwnPattern() throws Exception {
        File[] out = { File.createTempFile("orb-log", ".txt"), File.createTempFile("orb-log", ".txt") };
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.log.enable", "true");
        props.put("vbroker.log.factory.classname", "com.mivotro.vbroker.Logging.impl.log4j.Log4JFactory");
        props.put("vbroker.log.logLevel", "warning");
        // The two outputs are given as one comma-separated list.
        props.put("vbroker.orb.logger.output", out[0].getPath() + "," + out[1].getPath());
        for (int i = 0; i < out.length; i++)
            props.put("vbroker.log.default.appender." + out[i].getPath() + ".layoutType.ConversionPattern", "pattern" + i + " %m%n");
        ORB orb = ORB.init(new String[0], props);
        try {
            ((com.mivotro.vbroker.orb.ORB) orb)._logger.warning(null, "patterned");
        } finally {
            orb.shutdown(true);
            orb.destroy();
        }
        for (int i = 0; i < out.length; i++) {
            String text = new String(Files.readAllBytes(out[i].toPath()), "UTF-8");
            // Each file must start with its own prefix, which shows that one pattern did not
            // override the other.
            assertTrue(text, text.startsWith("pattern" + i + " ") && text.contains("patterned"));
            out[i].delete();
        }
    }

    @Test
    public void serviceLoggerObserverGetsTheServiceLogger() {
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        props.put("vbroker.log.enable", "true");
        ORB orb = ORB.init(new String[0], props);
        try {
            LogRegistry registry = ((com.mivotro.vbroker.orb.ORB) orb).getRegistry();
            // as the naming service registers its handler when it starts
            BasicLoggingHandler handler = new BasicLoggingHandler(registry.getOrbAppName() + ".orb_"
                + registry.getOrbId() + ".vbroker.log.default.filter.naming", true, true, registry);
            // The handler's name is built from the app name, the ORB id and the naming filter key;
            // the two true flags are passed as is.
            registry.registerLoggingHandler("namingLogger", handler);
            final com.mivotro.vbroker.util.VBLogger[] got = new com.mivotro.vbroker.util.VBLogger[1];
            LoggerObserver observer = logger -> got[0] = logger;
            // The assertion follows directly, so registering must call the observer at once with
            // the handler's logger; the one-slot array captures what the lambda receives.
            registry.registerNamingLoggerObserver(observer);
            assertTrue(got[0] != null && got[0] == handler.getLogger());
        } finally {
            orb.shutdown(true);
            orb.destroy();
        }
    }
}
