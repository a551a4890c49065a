/*
 * Runs the notification service, a name server, a bean container and the subscriber tool, each in
 * a JVM of its own. The test follows their printed lines through a queue per process. The service
 * and name server are found through the IOR lines they print. The bean is subscribed once for
 * structured events and once for sequences, and the container's output must show each pushed event
 * in order. A second test checks the tool's complaint when no home is given.
 */
package com.borland.vbroker.notify.util.subscribetool;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.StructuredProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;

import com.borland.vbroker.notify.standin.NotificationServer;
import com.borland.vbroker.notify.util.subscribetool.standin.BeanContainer;
import com.mivotro.vbroker.naming.ExtFactory;

/**
 * The subscribe job: BeanSubscriber, started as its users start it, finds the bean's home through
 * JNDI (the CosNaming provider over the project's name server), has it create the bean, and
 * subscribes the bean to the first channel of the notification service; the events then pushed
 * into the channel reach the bean in order, as structured events or as a sequence.
 */
public class BeanSubscriberTest {

    /**
     * Every child JVM started by start(); after each test each one is destroyed and awaited so
     * none outlives it.
     */
    private final List<Process> processes = new ArrayList<Process>();
    /**
     * Working directory of the child JVMs, against which the name server's relative
     * "ns.properties" resolves; left null in withoutHomeNeedsJndiHome, where children then run in
     * this JVM's current directory.
     */
    private File dir;

    @After
    public void stopProcesses() throws InterruptedException {
        for (Process p : processes) {
            p.destroy();
            p.waitFor();
        }
    }

    @Test
    public void subscribedBeanGetsPushedEventsInOrder() throws Exception {
        dir = Files.createTempDirectory("bean").toFile();
        Properties props = new Properties();
        props.put("vbroker.agent.enableLocator", "false");
        ORB orb = ORB.init(new String[0], props);
        try {
            // Each server prints its reference on a line starting with "IOR:", so waiting for that
            // line also waits until the server is ready.
            String notify = nextLine(start(NotificationServer.class), "IOR:");
            EventChannelFactory factory = EventChannelFactoryHelper.narrow(orb.string_to_object(notify));
            Files.write(new File(dir, "ns.properties").toPath(),
                "vbroker.naming.backingStoreType=InMemory\n".getBytes(StandardCharsets.ISO_8859_1));
            String root = nextLine(start(ExtFactory.class, "-config", "ns.properties", "NameService"), "IOR:");
            BlockingQueue<String> bean = start(BeanContainer.class, "ejb/NewsHome", "-ORBInitRef", "NameService=" + root);
            // The subscriber looks the home up by name, so the test waits for the container to
            // report it bound before starting the subscriber.
            nextLine(bean, "ejb/NewsHome bound");

            // JVM options that make JNDI in the subscriber use the CosNaming provider, rooted at
            // the name server's IOR.
            String[] jndi = {"-Djava.naming.factory.initial=org.glassfish.jndi.cosnaming.CNCtxFactory",
                "-Djava.naming.provider.url=" + root};
            assertEquals("ejb/NewsHome bean has been subscribed successfully", nextLine(
                start(jndi, BeanSubscriber.class, "-type", "struct", "-home", "ejb/NewsHome",
                    "-ORBInitRef", "NotificationService=" + notify), "ejb/NewsHome bean"));
            SupplierAdmin admin = factory.get_event_channel(factory.get_all_channels()[0]).default_supplier_admin();
            StructuredProxyPushConsumer push = StructuredProxyPushConsumerHelper.narrow(
                admin.obtain_notification_push_consumer(ClientType.STRUCTURED_EVENT, new IntHolder()));
            push.push_structured_event(event(orb, "first"));
            push.push_structured_event(event(orb, "second"));
            // nextLine discards lines that do not match, so expected lines must be awaited in the
            // order the bean prints them; each shows domain/type, event name, then body.
            assertEquals("bean got structured event Test/News first: first", nextLine(bean, "bean got structured"));
            assertEquals("bean got structured event Test/News second: second", nextLine(bean, "bean got structured"));

            nextLine(start(jndi, BeanSubscriber.class, "-type", "seq", "-home", "ejb/NewsHome",
                "-ORBInitRef", "NotificationService=" + notify), "ejb/NewsHome bean has been subscribed");
            // Both events go in one sequence push, and the bean numbers each as index/count within
            // that batch.
            SequenceProxyPushConsumerHelper.narrow(admin.obtain_notification_push_consumer(
                ClientType.SEQUENCE_EVENT, new IntHolder())).push_structured_events(
                    new StructuredEvent[] {event(orb, "third"), event(orb, "fourth")});
            assertEquals("bean got sequence event 1/2 Test/News third: third", nextLine(bean, "bean got sequence"));
            assertEquals("bean got sequence event 2/2 Test/News fourth: fourth", nextLine(bean, "bean got sequence"));
        } finally {
            orb.shutdown(false);
        }
    }

    @Test
    public void withoutHomeNeedsJndiHome() throws Exception {
        // Only the tool is started here, with no servers, and its first line starting with "Need"
        // must be the complaint.
        assertEquals("Need JNDI Home!", nextLine(start(BeanSubscriber.class, "-type", "struct"), "Need"));
    }

    private static StructuredEvent event(ORB orb, String name) {
        Any body = orb.create_any();
        body.insert_string(name);
        return new StructuredEvent(new EventHeader(new FixedEventHeader(new EventType("Test", "News"), name),
            new Property[0]), new Property[0], body);
    }

    /** The next line of the output that starts with prefix, within 30 seconds. */
    private static String nextLine(BlockingQueue<String> out, String prefix) throws InterruptedException {
        StringBuilder seen = new StringBuilder();
        // The loop's update runs only for lines that did not match, since a match returns first;
        // the 30-second wait restarts for each line, and all skipped lines go into the failure
        // message.
        for (String line; (line = out.poll(30, TimeUnit.SECONDS)) != null; seen.append(line).append('\n'))
            if (line.startsWith(prefix))
                return line;
        throw new AssertionError("no line starting with " + prefix + " in:\n" + seen);
    }

    private BlockingQueue<String> start(Class<?> main, String... args) throws Exception {
        return start(new String[0], main, args);
    }

    /** Starts main in a JVM of its own and returns the lines it prints, as they come. */
    private BlockingQueue<String> start(String[] jvm, Class<?> main, String... args) throws Exception {
        // Same java binary and class path as this JVM; --add-opens opens java.io to unnamed
        // modules for reflection, and the agent locator is off as in the test's own ORB.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "--add-opens", "java.base/java.io=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"), "-Dvbroker.agent.enableLocator=false"));
        // JVM options come before the main class name, so the child takes them as system
        // properties rather than program arguments.
        cmd.addAll(Arrays.asList(jvm));
        cmd.add(main.getName());
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout puts the child's errors in the same line queue, so they
        // appear in nextLine's failure dump.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        processes.add(p);
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        // One reader thread per process moves lines into the unbounded queue as they come; as a
        // daemon it never keeps the test JVM alive.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null;)
                    lines.add(line);
            } catch (Exception e) {
                // the process was stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        return lines;
    }
}
