/*
 * Static helpers that call notification-service operations through the portable Delegate request
 * and invoke API, building each request by operation name rather than through generated stubs.
 * get_event_channel fetches a factory's channel ids with get_all_channels and resolves the first
 * one through get_selected_event_channel. The other methods fetch the default consumer admin,
 * obtain push supplier proxies and connect consumers. Each remote call runs in a loop that resends
 * it on RemarshalException, and any other exception prints its stack trace and exits the process.
 */
package com.borland.vbroker.notify.util.subscribetool.suppliers;

    public class Util {

    /**
     * The type of channel to connect to. Default is typed.
     */
    public static final int GET_TYPED_EVENT_CHANNEL = 0;
    /**
     * The type of channel to connect to. - untyped.
     */
    public static final int GET_EVENT_CHANNEL = 1;

    /**
     * Private so that no instances are made; every member is static.
     */
    private Util() {
    }

    /**
     * A helper utility function that gets a channel.
     *
     * @param obj         notify type event channel factory instance.
     * @param channelType typed or untyped IDL.
     * @return CORBA object.
     * @exception Exception noChannelFound.
     */
    public static org.omg.CORBA.Object get_event_channel(org.omg.CORBA.Object obj, int channelType)
            throws Exception {

        org.omg.CORBA.Object channel = null;
        String all_channels = null;
        String get_channel = null;

        int[] channelList = null;

        // connect to the Event Channel

        if (channelType == GET_TYPED_EVENT_CHANNEL) {
            // get a typed channel
            all_channels = "get_all_typed_channels";
            get_channel = "get_typed_event_channel";
        } else {
            // get an untyped channel
            all_channels = "get_all_channels";
            get_channel = "get_event_channel";
        }

        // Any channelType other than GET_TYPED_EVENT_CHANNEL, not just GET_EVENT_CHANNEL, takes
        // the untyped operation names. Only the first id in the list is used, so a reply of {5, 9}
        // selects channel 5.
        channelList = get_all_channels(obj, all_channels);
        // An empty list is the one failure this method throws itself; failures inside the helpers
        // end the process instead.
        if (channelList.length == 0)
            throw new Exception("Can't get channel!");
        channel = get_selected_event_channel(obj, channelList[0], get_channel);
        return channel;
    }

    /**
     * A utility function that gets default consumer admin.
     *
     * @param obj consumer admin factory instance.
     * @return CORBA object.
     * @exception Exception noDefaultConsumerAdminFound.
     */
    public static org.omg.CORBA.Object get_default_consumer_admin(org.omg.CORBA.Object obj)
                throws Exception {

        org.omg.CORBA.Object admin = null;
        // Repeats the request whenever the delegate raises RemarshalException, the portable-stub
        // signal to retry. The loop leaves only after a reply has been read or by exiting the
        // process.
        while (true) {
        try {
            // obj must be a portable ObjectImpl; otherwise the ClassCastException lands in the
            // generic catch and the process exits.
            org.omg.CORBA.portable.Delegate del = ((org.omg.CORBA.portable.ObjectImpl) obj)
                            ._get_delegate();
                org.omg.CORBA.portable.InputStream input = null;
                org.omg.CORBA.portable.OutputStream output = null;

                // The attribute is read through its getter operation name with a response
                // expected, and the reply holds one object reference.
                output = del.request(obj, "_get_default_consumer_admin", true);
                input = del.invoke(obj, output);
                admin = input.read_Object();
            break;
        } catch (org.omg.CORBA.portable.RemarshalException re) {
            continue;
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        }
        // Reached only after a reply has been read, since every other path exits the process.
        return admin;
    }

    /**
     * A utility function that gets untyped supplier.
     *
     * @param obj consumer admin instance.
     * @param clientType client type.
     * @param key IntHolder.
     * @return CORBA object.
     * @exception Exception exceptions.
     */
    public static org.omg  .CORBA.Object obtain_notification_push_supplier(
        org.omg  .CORBA.Object obj, int clientType, org.omg  .CORBA.IntHolder key)
        throws Exception {

        org.omg  .CORBA.Object seller = null;

            while (true) {
                try {
                org.omg .CORBA.portable.Delegate del = ((org.omg
                                    .CORBA.portable.ObjectImpl) obj)._get_delegate();

                org.omg  .CORBA.portable.InputStream input = null;
                org.omg  .CORBA.portable.OutputStream output = del
                                .request(obj, "obtain_notification_push_supplier", true);
        

                // clientType is the operation's only argument and is marshalled as a CORBA long.
                output.write_long(clientType);

                input = del.invoke(obj, output);
                seller = input.read_Object();
                // The reply holds the supplier reference followed by the proxy id, so key must be
                // read after read_Object to keep the stream in order.
                key._read(input);
                break;
            } catch (org.omg  .CORBA.portable.RemarshalException re) {
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(-1);
            }
        }

            return seller;
        }

        // method to obtain all channels supported by the notify factory.
        public static int[] get_all_channels(org.omg  .CORBA.Object obj, String method) throws Exception {
        int all_channels[] = null;

            while (true) {
                try {
                org.omg .CORBA.portable.Delegate del = ((org.omg
                                    .CORBA.portable.ObjectImpl) obj)._get_delegate();
                org.omg  .CORBA.portable.InputStream input = null;
                org.omg  .CORBA.portable.OutputStream output = null;

                output = del.request(obj, method, true);
                input = del.invoke(obj, output);

                // The reply is a sequence of longs: a length, then that many values. For example,
                // 2, 5, 9 yields {5, 9}, and a length of 0 yields an empty array.
                int size = input.read_long();
                all_channels = new int[size];
                for (int x = 0; x < size; x++)
                    all_channels[x] = input.read_long();
                break;
            } catch (org.omg  .CORBA.portable.RemarshalException re) {
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(-1);
            }
        }
            // Not null here, because the loop leaves only after the array has been built.
            return all_channels;
        }

    /**
     * Method to obtain the specified channel.
     *
     * @param obj  notify channel factory instance.
     * @param name channel.
     * @param method either typed or untyped.
     * @exception Exception exceptions.
     */
    public static org.omg  .CORBA.Object get_selected_event_channel(org.omg  .CORBA.Object obj, int name, String method)
            throws Exception {
        org.omg  .CORBA.Object channel = null;

        while (true) {
            try {
                    org.omg  .CORBA.portable.Delegate del =
                            ((org.omg  .CORBA.portable.ObjectImpl) obj)
                                    ._get_delegate();

                org.omg  .CORBA.portable.InputStream input = null;
                    org.omg  .CORBA.portable.OutputStream output = del.request(obj, method, true);


                    // name is a channel id, such as one returned by get_all_channels, sent as the
                    // only long argument.
                    output.write_long(name);

                    input = del.invoke(obj, output);
                    channel = input.read_Object();

                    break;
            } catch (org.omg  .CORBA.portable.RemarshalException re) {
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(-1);
            }
        }
            return channel;
        }

        // method to obtain typed supplier
    public static org.omg  .CORBA.Object obtain_typed_notification_push_supplier
            (org.omg  .CORBA.Object obj, String intf,
                org.omg  .CORBA.IntHolder key)
    {
            org.omg  .CORBA.Object seller = null;
            while (true) {
                try {
                org.omg .CORBA.portable.Delegate del = ((org.omg
                                    .CORBA.portable.ObjectImpl) obj)._get_delegate();

                org.omg  .CORBA.portable.InputStream input = null;
                org.omg  .CORBA.portable.OutputStream output = del
                                .request(obj, "obtain_typed_notification_push_supplier",true);
            

                // The interface name is the only argument. The reply is read as in
                // obtain_notification_push_supplier: the reference first, then the proxy id into
                // key.
                output.write_string(intf);

                input = del.invoke(obj, output);
                seller = input.read_Object();
                key._read(input);

                break;
            } catch (org.omg  .CORBA.portable.RemarshalException re) {
                continue;
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(-1);
            }
        }
            return seller;
        }

    //connect a consumer
    public static void connectConsumer(org.omg  .CORBA.Object obj, String method, org.omg  .CORBA.Object consumer)
    {
        while (true) {
            try {
                org.omg .CORBA.portable.Delegate del = ((org.omg
                                .CORBA.portable.ObjectImpl) obj)._get_delegate();

                // method names the connect operation to run on the proxy in obj, and consumer is
                // written as its only argument.
                org.omg  .CORBA.portable.OutputStream output = del.request
                (obj,method,true);
                output.write_Object(consumer);          
                // The reply stream is dropped because no result is read from the connect call.
                del.invoke(obj, output);

            break;
        } catch (org.omg  .CORBA.portable.RemarshalException re) {
            continue;
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }
    }
}
