/*
 * subscribe and publish each take a subject scheme, a subject reference, an id and name-value
 * qualities, and return a byte array. The other methods name a subscription or publication by a
 * descriptor byte array.
 */
package com.mivotro.vbroker.PortableServerExt;

import org.omg.CORBA.NameValuePair;
import org.omg.PortableServer.Servant;

/**
 * A POA whose objects publish to and subscribe from notification channels (subjects).
 */
public interface PSA extends POA {
    public byte[] subscribe(SubjectScheme subject_scheme, org.omg.CORBA.Object the_subject, byte[] the_observer_id,
                            NameValuePair[] qoss) throws InvalidSubjectScheme, InvalidProperties;

    public byte[] publish(SubjectScheme subject_scheme, org.omg.CORBA.Object the_subject, byte[] the_publish_id,
                          NameValuePair[] qoss) throws InvalidSubjectScheme, InvalidProperties;

    /**
     * Each removal declares the descriptor exception of its own kind: InvalidSubscribeDesc here,
     * InvalidPublishDesc for unpublish.
     */
    public void unsubscribe(byte[] the_descriptor) throws InvalidSubscribeDesc;

    public void unpublish(byte[] the_descriptor) throws InvalidPublishDesc;

    /**
     * suspend and resume declare no checked exceptions, unlike unsubscribe and unpublish.
     */
    public void suspend(byte[] the_descriptor);

    public void resume(byte[] the_descriptor);

    /**
     * Both pull methods declare InvalidSubscribeDesc and InvalidSubjectScheme and return an int.
     * pull_and_visit takes a handler servant where pull_and_dispatch takes a private flag.
     */
    public int pull_and_visit(byte[] subject_desc, int max_events, boolean is_blocking, Servant handler)
            throws InvalidSubscribeDesc, InvalidSubjectScheme;

    public int pull_and_dispatch(byte[] subject_desc, int max_events, boolean is_blocking, boolean is_private)
            throws InvalidSubscribeDesc, InvalidSubjectScheme;

    public org.omg.CORBA.Object the_subject_addr(byte[] the_descriptor) throws InvalidSubjectScheme;

    public org.omg.CORBA.Object the_proxy_addr(byte[] the_descriptor) throws InvalidSubjectScheme;
}
