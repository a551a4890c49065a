/*
 * Hands out numeric ids for pass-through channels and looks channels up by listen point and id,
 * all through static tables shared by every caller. One table maps keys built from a listen
 * point's host and port plus an id to a PassThruChannel. The other maps each client EndPoint to
 * the list of ids it has been given. The constructor must run first: it sets the ORB, reads the
 * inbound and outbound port ranges, and registers the instance so the ORB's garbage collector
 * calls collect, which prunes destroyed channels and ids with no channel.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import com.mivotro.vbroker.IIOP.ListenPoint;
import com.mivotro.vbroker.orb.GarbageCollector;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.UnGuardedHashtable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Instances exist only to be registered with the garbage collector; all state is static.
 */
public class PassThruChannelCache implements GarbageCollector.Collectable {

    /**
     * Channel table keyed by host, port and id; the client table holds an ArrayList of Integer ids
     * for each client EndPoint.
     */
    private static UnGuardedHashtable _channelCache = new UnGuardedHashtable();
    private static UnGuardedHashtable _clientEndPointCache = new UnGuardedHashtable();

    private static ORB _orb;

    /**
     * Last id handed out; getId increments it before use and wraps it within the inbound range
     * _inMin.._inMax.
     */
    private static int _nextId;
    private static int _inMin;
    private static int _inMax;
    private static int _exMin;
    private static int _exMax;

    private static final int PORT_MIN = 0;
    private static final int PORT_MAX = 65535;

    public PassThruChannelCache(ORB orb, String prefix) {

        _orb = orb;
        _orb.garbageCollector().addCollectable(this);

        PropertyManager pm = _orb.getPropertyManager();

        // Property names are the caller's prefix plus these suffixes; a missing property gives the
        // full 0..65535 range.
        _inMin = pm.getInt(prefix + "inPortMin", PORT_MIN);
        _inMax = pm.getInt(prefix + "inPortMax", PORT_MAX);

        _exMin = pm.getInt(prefix + "outPortMin", PORT_MIN);
        _exMax = pm.getInt(prefix + "outPortMax", PORT_MAX);

        _inMin = Math.max(PORT_MIN, Math.min(_inMin, PORT_MAX)); // clamp between PORT_MIN and PORT_MAX
        _inMax = Math.max(PORT_MIN, Math.min(_inMax, PORT_MAX)); // clamp between PORT_MIN and PORT_MAX
        // If the configured minimum exceeds the maximum, both collapse to the maximum: inPortMin
        // 70000 and inPortMax 100 clamp to 65535 and 100, then both become 100.
        _inMin = Math.min(_inMin, _inMax);                       // inMin must be <= inMax
        _inMax = Math.max(_inMin, _inMax);                       // inMax must be >= inMin

        _exMin = Math.max(PORT_MIN, Math.min(_exMin, PORT_MAX)); // clamp between PORT_MIN and PORT_MAX
        _exMax = Math.max(PORT_MIN, Math.min(_exMax, PORT_MAX)); // clamp between PORT_MIN and PORT_MAX
        _exMin = Math.min(_exMin, _exMax);                       // exMin must be <= exMax
        _exMax = Math.max(_exMin, _exMax);                       // exMax must be >= exMin

        // next id is either inMin - 1 or 0
        _nextId = _inMin > 1 ? _inMin - 1 : 0;
    }

    /**
     * Verify that the port of the given ListenPoint is within this gatekeeper's limits.
     *
     * @param li ListenPoint to verify
     * @return true if ListenPoint is within limits; false otherwise
     */
    public static boolean verifyLimit(ListenPoint li) {
        // ListenPoint.port is a signed short, so values above 32767 arrive negative and are
        // shifted up by 65536: -1 becomes 65535 and -32768 becomes 32768.
        short port = li.port;
        int intport = (port >= 0) ? (int) port : (int) port + Short.MAX_VALUE * 2 + 2;

        // Checked against the outbound range only; the inbound range governs id allocation
        // instead.
        return (intport >= _exMin && intport <= _exMax);
    }

    /**
     * Holds the instance lock and then the class lock, so it cannot run alongside the static
     * synchronized getId and putChannel.
     */
    public synchronized void collect(long time) {
        synchronized (PassThruChannelCache.class) {

        // For each client, checks every id in its list against the whole channel table, since one
        // id may map to channels on several listen points.
        for (Enumeration elements = _clientEndPointCache.entries(); elements.hasMoreElements();) {
            UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) elements.nextElement();
            ArrayList deleteList = new ArrayList();
            EndPoint key_endp = (EndPoint) entry.key();
            ArrayList values_arraylist = (ArrayList) entry.value();
            Iterator iterator = (values_arraylist == null) ? null : values_arraylist.iterator();
            while (iterator != null && iterator.hasNext()) {
                Integer i_tmp = (Integer) iterator.next();
                boolean found = false;
                for (Enumeration elements2 = _channelCache.entries(); elements2.hasMoreElements();) {
                    UnGuardedHashtable.HashtableEntry entry2 = (UnGuardedHashtable.HashtableEntry) elements2.nextElement();

                    if (((Entry) entry2.key()).id() != i_tmp.intValue())
                        continue;

                    found = found | true;
                    PassThruChannel ptc = (PassThruChannel) entry2.value();
                    // A destroyed channel is dropped from the channel table and its id queued for
                    // removal from this client's list.
                    if (ptc.isDestroyed()) {
                        _channelCache.remove(entry2.key());
                        deleteList.add(i_tmp);
                    }
                }
                // An id with no channel at all is also queued, so ids that never received a
                // channel do not accumulate.
                if (!found)
                    deleteList.add(i_tmp);
            }
            Iterator deleteIterator = deleteList.iterator();
            while (deleteIterator.hasNext())
                values_arraylist.remove(deleteIterator.next());
            // A client whose list ends up empty is removed entirely.
            if (values_arraylist != null && values_arraylist.size() <= 0)
                _clientEndPointCache.remove(key_endp);
        }
        }

    }

    /**
     * Tries to reuse one of the client's ids whose channel is still live; otherwise allocates the
     * next id and records it for the client, so repeated calls from one client reuse a channel
     * where possible.
     */
    public synchronized static int getId(EndPoint client) {

        // an id of 0 means no usable channel was found
        int id = 0;

        ArrayList mArrayList = (ArrayList) _clientEndPointCache.get(client);
        Iterator mIterator = (mArrayList == null) ? null : mArrayList.iterator();
        // Stops at the first id that yields a live channel; otherwise moves on to the client's
        // next id.
        while (id == 0 && mIterator != null && mIterator.hasNext()) {
            Integer i_tmp = (Integer) mIterator.next();

            for (Enumeration elements = _channelCache.entries(); elements.hasMoreElements();) {
                UnGuardedHashtable.HashtableEntry entry = (UnGuardedHashtable.HashtableEntry) elements.nextElement();

                int entryId = ((Entry) entry.key()).id();
                if (entryId != i_tmp.intValue())
                    continue;

                PassThruChannel channel = (PassThruChannel) entry.value();

                synchronized (channel) {
                    // A matching channel that is still accepting disqualifies this id even if
                    // another match already set it, and ends the scan of the channel table for
                    // this id.
                    if (channel.isAccepting()) {
                        id = 0;
                        break;
                    }

                    // Refreshing lastUsed on reuse records the time the channel was handed out
                    // again.
                    if (!channel.isDestroyed()) {
                        channel.lastUsed(System.currentTimeMillis()); // now
                        id = entryId;
                    }
                }
            }
        }

        if (id == 0) {
            // With _inMin 5000, the constructor sets _nextId to 4999, so the first allocation
            // gives 5000; after _inMax the counter wraps to 5000 again.
            if (++_nextId > _inMax)
                _nextId = (_inMin > 1) ? _inMin : 0;

            id = _nextId;
            if (mArrayList != null)
                mArrayList.add(new Integer(id));
            else {
                mArrayList = new ArrayList();
                mArrayList.add(new Integer(id));
                _clientEndPointCache.put(client, mArrayList);
            }
        }

        return id;
    }

    /**
     * Not synchronized, so it can run while getId, putChannel or collect is changing the table.
     */
    public static PassThruChannel getChannel(int id, ListenPoint li) {

        Entry key = new Entry(li.host, li.port, id);
        return (PassThruChannel) _channelCache.get(key);
    }

    public synchronized static void putChannel(int id, ListenPoint li, PassThruChannel ptc) {

        Entry key = new Entry(li.host, li.port, id);
        // An existing channel for the key is kept and the new one is ignored, so the first
        // registration for a listen point and id wins.
        if ((PassThruChannel) _channelCache.get(key) != null) {
            return;
        }

        _channelCache.put(key, ptc);
    }
}
