package com.mivotro.vbroker.HIOP;

/**
 * A header name: compared and hashed without regard to case, printed as it was given.
 */
class HttpName
{
    String _name;

    HttpName(String name)
    {
        // Surrounding spaces are dropped, so " Host " and "Host" name the same header.
        _name = name.trim();
    }

    public boolean equals(Object obj)
    {
        return obj != null && _name.equalsIgnoreCase(obj.toString());
    }

    public int hashCode()
    {
        // Lower-casing makes names that equal each other in any case hash alike.
        return _name.toLowerCase().hashCode();
    }

    public String toString()
    {
        return _name;
    }
}
