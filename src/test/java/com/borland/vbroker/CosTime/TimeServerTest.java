/*
 * Starts a CORBA ORB from the server's bundled timeserv.properties and exercises the time service
 * in two tests. The first only checks that constructing TimeServer with its second argument true
 * throws NO_PERMISSION. The second wires the service by hand: it initialises logging and the
 * factory, gives two POAs a default servant each for UTO and TIO objects, and activates a
 * TimeServiceImpl on the root POA. It then checks the current time, interval overlap and
 * comparison, a broken-down time, and a timer event pushed to a local consumer. Each test shuts
 * its ORB down in finally.
 */
package com.borland.vbroker.CosTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.Policy;
import org.omg.CosTime.OverlapType;
import org.omg.CosTime.TIO;
import org.omg.CosTime.TIOHolder;
import org.omg.CosTime.TimeComparison;
import org.omg.CosTime.ComparisonType;
import org.omg.CosTime.UTO;
import org.omg.CosTime.UTOHolder;
import org.omg.CosEventComm.PushConsumer;
import org.omg.CosEventComm.PushConsumerHelper;
import org.omg.CosEventComm.PushConsumerPOA;
import org.omg.CosTimerEvent.TimeType;
import org.omg.CosTimerEvent.TimerEventHandler;
import org.omg.CosTimerEvent.TimerEventService;
import org.omg.CosTimerEvent.TimerEventServiceHelper;
import org.omg.CosTimerEvent.TimerEventT;
import org.omg.CosTimerEvent.TimerEventTHelper;
import org.omg.FriendlyTime.TimeI;
import org.omg.FriendlyTime.TimeService;
import org.omg.FriendlyTime.TimeServiceHelper;
import org.omg.PortableServer.IdUniquenessPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.RequestProcessingPolicyValue;
import org.omg.TimeBase.IntervalT;

import com.mivotro.vbroker.orb.ORB;

/**
 * The TimeServer job. Without a license the server does not start; behind that check the time
 * service is set up as TimeServer.init sets it up: it answers with this machine's time, compares
 * intervals and fires timer events.
 */
public class TimeServerTest {

    private static ORB orb() throws Exception {
        Properties props = new Properties();
        props.load(TimeServer.class.getResourceAsStream("timeserv.properties"));
        // The cast to the product's ORB class gives access to getPropertyManager, which
        // LOG.initialize takes.
        return (ORB) org.omg.CORBA.ORB.init(new String[0], props);
    }

    @Test
    public void refusesToStartWithoutLicense() throws Exception {
        ORB orb = orb();
        try {
            new TimeServer(orb, true);
            fail("started without a license");
        } catch (NO_PERMISSION expected) {
        } finally {
            // With false, shutdown does not wait for requests in progress to complete.
            orb.shutdown(false);
        }
    }

    @Test
    public void answersMachineTimeAndComparesIntervals() throws Exception {
        ORB orb = orb();
        try {
            LOG.initialize(orb, orb.getPropertyManager());
            CosTimeFactory.initialize(orb);
            POA root = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            // With USE_DEFAULT_SERVANT and MULTIPLE_ID, each POA sends every request, whatever the
            // object id, to the one servant set on it, so the UTO and TIO objects the service
            // hands out need no activation of their own.
            Policy[] policies = new Policy[] {
                root.create_request_processing_policy(RequestProcessingPolicyValue.USE_DEFAULT_SERVANT),
                root.create_id_uniqueness_policy(IdUniquenessPolicyValue.MULTIPLE_ID)
            };
            POA utoPOA = root.create_POA("VBUTOPOA", root.the_POAManager(), policies);
            POA tioPOA = root.create_POA("VBTIOPOA", root.the_POAManager(), policies);
            utoPOA.set_servant(new UTOImpl(utoPOA, tioPOA, orb));
            tioPOA.set_servant(new TIOImpl(utoPOA, tioPOA, orb));
            TimeServiceImpl impl = new TimeServiceImpl(utoPOA, tioPOA, orb);
            TimeService ts = TimeServiceHelper.narrow(root.servant_to_reference(impl));
            // Requests to the three POAs that share this manager are held until it is activated.
            root.the_POAManager().activate();

            // Reading the clock before and after the call brackets the answer: the millisecond
            // clock plus a fixed offset, times 10000, gives the service's units.
            long before = (System.currentTimeMillis() + 12219292800000L) * 10000L;
            UTO now = ts.universal_time();
            long after = (System.currentTimeMillis() + 12219292800000L) * 10000L;
            assertTrue(now.time() >= before && now.time() <= after);

            TIO early = ts.new_interval(100, 200);
            TIO late = ts.new_interval(150, 300);
            TIOHolder overlap = new TIOHolder();
            // Intervals 100..200 and 150..300 share 150..200, which is returned through the
            // holder.
            assertEquals(OverlapType.OTOverlap, early.overlaps(late, overlap));
            IntervalT common = overlap.value.time_interval();
            assertEquals(150, common.lower_bound);
            assertEquals(200, common.upper_bound);
            // 160..170 lies inside 150..300, so late is reported as the container.
            assertEquals(OverlapType.OTContainer, late.overlaps(ts.new_interval(160, 170), overlap));
            // A UTO at time 100 lies far before now, so it compares as less than.
            assertEquals(TimeComparison.TCLessThan,
                ts.new_universal_time(100, 0, (short) 0).compare_time(ComparisonType.MidC, now));

            // A broken-down time gives back the time it was set to, at the 999th millisecond too.
            TimeI broken = ts.time();
            // Dividing and multiplying by 10000000 units, one second, cuts now down to a whole
            // second; adding 9990050 units puts it at 999 ms and 50 units, inside the last
            // millisecond of that second.
            long late999 = now.time() / 10000000L * 10000000L + 9990050L;
            broken.time(late999);
            assertEquals(late999, broken.time());

            // A timer event: one millisecond (10000 units) after set_timer, the data comes back.
            POA handlerPOA = root.create_POA("VBEventHandlerPOA", root.the_POAManager(), new Policy[0]);
            TimerEventService events = TimerEventServiceHelper.narrow(
                root.servant_to_reference(new TimerEventServiceImpl(handlerPOA, utoPOA, orb)));
            BlockingQueue<TimerEventT> fired = new LinkedBlockingQueue<TimerEventT>();
            // The consumer only queues what it receives, so the test thread can wait for the push
            // with a timeout.
            PushConsumer consumer = PushConsumerHelper.narrow(root.servant_to_reference(new PushConsumerPOA() {
                public void push(Any data) {
                    fired.add(TimerEventTHelper.extract(data));
                }

                public void disconnect_push_consumer() {
                }
            }));
            Any data = orb.create_any();
            data.insert_string("wake up");
            TimerEventHandler handler = events.register(consumer, data);
            handler.set_timer(TimeType.TTRelative, ts.new_universal_time(10000, 0, (short) 0));
            // If nothing arrives within ten seconds, poll returns null and the chained call fails
            // instead of hanging.
            assertEquals("wake up", fired.poll(10, TimeUnit.SECONDS).event_data.extract_string());

            // An absolute timer reports the absolute time it was set for.
            long inAMinute = now.time() + 600000000L;
            // inAMinute is 600000000 units, 60000 ms, after the time read earlier, so the timer is
            // still pending when time_set reads it back.
            handler.set_timer(TimeType.TTAbsolute, ts.new_universal_time(inAMinute, 0, (short) 0));
            UTOHolder set = new UTOHolder();
            assertTrue(handler.time_set(set));
            assertEquals(inAMinute, set.value.time());
            // The pending timer is cancelled before the ORB is shut down in finally.
            handler.cancel_timer();
        } finally {
            orb.shutdown(false);
        }
    }
}
