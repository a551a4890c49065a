/*
 * Holds a registrant's name, company and account fields as strings in the values table inherited
 * from Info, under short keys, with access rights kept in a separate int field. The keys read here
 * must match those written through setValue, e.g. the three-argument constructor stores under
 * "fn", "ln" and "co".
 */
package com.borland.sanctuary.lm.mgr;

import com.borland.sanctuary.c6.Registrant;

import java.util.Hashtable;

public class UserInfo extends Info implements Registrant
{
    public boolean anonymous     = false;
    public boolean storePwd      = false;
    private int  rights;

    public UserInfo()
    {
    }


    public UserInfo( String firstName, String lastName, String company )
    {
        setValue( "fn", firstName );
        setValue( "ln", lastName );
        setValue( "co", company );
    }


    public String getFirstName()
    {
        return (String) values.get( "fn" );
    }


    public String getLastName()
    {
        return (String) values.get( "ln" );
    }


    public String getCompany()
    {
        return (String) values.get( "co" );
    }


    public String getUserId()
    {
        return (String) values.get( "uid" );
    }


    public String getPwd()
    {
        return (String) values.get( "pw" );
    }


    public String getEmail()
    {
        return (String) values.get( "em" );
    }


    public int getRights()
    {
        return rights;
    }


    public void setRights( int rights )
    {
        this.rights = rights;
    }


    /**
     * Returns the live table, not a copy.
     */
    public Hashtable getValues()
    {
        return this.values;
    }


    public void clear()
    {
        // Only the table is emptied; rights, anonymous and storePwd keep their values.
        this.values.clear();
    }
}
