package org.omg.SSLIOP;

/**
 * struct SSL { Security::AssociationOptions target_supports; Security::AssociationOptions
 * target_requires; unsigned short port; }, the body of the TAG_SSL_SEC_TRANS component.
 */
public final class SSL implements org.omg.CORBA.portable.IDLEntity
{
    private static final long serialVersionUID = 1L;
    public short target_supports;
    public short target_requires;
    /**
     * This field is an IDL unsigned short held in a signed short. Port 443 reads as 443, but 50000
     * reads as -15536, so use port & 0xFFFF to get the number.
     */
    public short port;

    public SSL()
    {
    }

    public SSL(short _target_supports, short _target_requires, short _port)
    {
        target_supports = _target_supports;
        target_requires = _target_requires;
        port = _port;
    }
}
