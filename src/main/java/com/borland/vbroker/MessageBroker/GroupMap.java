/*
 * Tracks pending requests by polling group, records which of them have a reply, and lets pollers
 * wait for them. A request is added with its forward record, marked ready when its reply arrives,
 * and removed afterwards. Every change wakes all waiters. All methods synchronize on this object,
 * whose monitor also serves wait and notifyAll. shutdown empties everything and makes blocking
 * calls stop waiting.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.RequestDesc;
import com.borland.vbroker.NativeMessaging.RequestAgentPackage.PollingGroupIsEmpty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests of each polling group, in the order they were made, and which of them have their
 * reply ready.
 */
class GroupMap {
    /** group name -> (request desc -> forward record) */
    private final Map _groups = new HashMap();
    /**
     * Ready descriptors of all groups are kept in one list, matched by the descriptors' equals. A
     * descriptor can be marked ready without having been added.
     */
    private final List _ready = new ArrayList();
    private boolean _shutdown;

    synchronized void addRequest(RequestDesc desc, ForwardRecord record) {
        Map group = (Map) _groups.get(desc.polling_group);
        if (group == null) {
            // LinkedHashMap keeps the order in which requests were added. Adding the same
            // descriptor again replaces its record but keeps its place.
            group = new LinkedHashMap();
            _groups.put(desc.polling_group, group);
        }
        group.put(desc, record);
    }

    synchronized void removeRequest(RequestDesc desc) {
        Map group = (Map) _groups.get(desc.polling_group);
        _ready.remove(desc);
        // A group that becomes empty is dropped. waitTillEmpty then returns, and getReadyRequests
        // throws PollingGroupIsEmpty for it.
        if (group != null && group.remove(desc) != null && group.isEmpty())
            _groups.remove(desc.polling_group);
        notifyAll();
    }

    synchronized void setRequestReady(RequestDesc desc) {
        // A descriptor already in the list is not added again, so a reply marked ready twice is
        // listed once.
        if (!_ready.contains(desc))
            _ready.add(desc);
        notifyAll();
    }

    /**
     * The tags of at most limit (0: all) requests of the group whose reply is ready, oldest
     * first; when block is set, waits until there is at least one.
     */
    synchronized byte[][] getReadyRequests(String group, int limit, boolean block) throws PollingGroupIsEmpty {
        while (true) {
            Map requests = (Map) _groups.get(group);
            if (requests == null || requests.isEmpty())
                throw new PollingGroupIsEmpty();
            List tags = new ArrayList();
            for (Iterator i = requests.keySet().iterator(); i.hasNext(); ) {
                RequestDesc desc = (RequestDesc) i.next();
                // Requests are scanned in the group's order until the limit is reached. With limit
                // 1 and requests A, B, C, of which B and C are ready, only B's tag is returned.
                if (_ready.contains(desc) && (limit == 0 || tags.size() < limit))
                    tags.add(desc.request_tag);
            }
            // Returns when a tag was found, when not blocking (possibly an empty array), or once
            // shutdown is set; otherwise it waits for the next change and scans again. A waiter
            // woken by shutdown finds its group gone and gets PollingGroupIsEmpty.
            if (!tags.isEmpty() || !block || _shutdown)
                return (byte[][]) tags.toArray(new byte[tags.size()][]);
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an empty result instead of an exception.
                return new byte[0][];
            }
        }
    }

    synchronized Long getRequestId(String group, byte[] tag) {
        Map requests = (Map) _groups.get(group);
        if (requests == null)
            return null;
        for (Iterator i = requests.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            // Tags are compared by content, because arrays have identity equals. The first match
            // in the order of addition wins.
            if (Arrays.equals(((RequestDesc) e.getKey()).request_tag, tag))
                return ((ForwardRecord) e.getValue()).getOid();
        }
        return null;
    }

    synchronized Long[] getAllRequestIds(String group) {
        Map requests = (Map) _groups.get(group);
        if (requests == null)
            return new Long[0];
        // The ids come in the order the requests were added. An unknown group gives an empty array
        // rather than null.
        Long[] ids = new Long[requests.size()];
        int n = 0;
        for (Iterator i = requests.values().iterator(); i.hasNext(); )
            ids[n++] = ((ForwardRecord) i.next()).getOid();
        return ids;
    }

    synchronized void waitTillEmpty(String group) {
        // Returns once the group has no requests left, on shutdown, or when the thread is
        // interrupted.
        while (!_shutdown && _groups.get(group) != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void shutdown() {
        _shutdown = true;
        _groups.clear();
        _ready.clear();
        notifyAll();
    }
}
