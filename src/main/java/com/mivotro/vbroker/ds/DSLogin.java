/*
 * Login details sent on a stream: host name, login name, password, user name, a process number, a
 * machine type and a verify port. The main constructor fills them from the local side, and read
 * refills them in the same order write emits them. Equality and hashing use host name, login name
 * and password only.
 */
package com.mivotro.vbroker.ds;

/**
 * Class DSLogin
 *
 */
class DSLogin implements DSResource
{

    // Attributes
    private DSString _hostName;
    private DSString _loginName;
    private DSString _password;
    private DSString _userName;
    private int _pid;
    private int _machineType;
    private int _verifyPort;

    // Operations
    DSLogin(String hostName, int verifyPort)
    {
        _hostName      = new DSString(hostName);
        // Chained assignment: user name, password and login name all refer to one DSString holding
        // java.
        _userName      =
        _password      =
        _loginName     = new DSString("java");
        // The time in milliseconds is cast to int, which keeps only its low 32 bits.
        _pid           = (int)System.currentTimeMillis();
        _machineType   = 1;
        _verifyPort    = verifyPort;
    }

    DSLogin()
    {
    }

    public void read (IStream input)
    {
        // Four strings then three ints, the order write uses.
        _hostName       = new DSString(input);
        _loginName      = new DSString(input);
        _password       = new DSString(input);
        _userName       = new DSString(input);
        _pid            = input. read_int();
        _machineType    = input. read_int();
        _verifyPort     = input. read_int();
    }

    public void write (OStream output)
    {
        _hostName.write(output);
        _loginName.write(output);
        _password.write(output);
        _userName.write(output);
        output. write_int(_pid);
        output. write_int (_machineType);
        output. write_int (_verifyPort);
    }

    public String toString ()
    {
        return "DSLogin[hostName=" + _hostName +
            ", loginName=" + _loginName +
            ", password=" + _password +
            ", userName=" + _userName +
            ", pid=" + _pid +
            ", machineType=" + _machineType +
            ", verifyPort=" + _verifyPort + "]";
    }

    /**
     * Each string field is cloned; the int fields are already copied by super.clone().
     */
    public Object clone() throws CloneNotSupportedException {
        DSLogin clone = (DSLogin) super.clone();
        clone._hostName = (DSString) _hostName.clone();
        clone._loginName = (DSString) _loginName.clone();
        clone._password = (DSString) _password.clone();
        clone._userName = (DSString) _userName.clone();
        return clone;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof DSLogin))
            return false;

        DSLogin login = (DSLogin) obj;

        if (!_hostName.equals(login._hostName)) {
            return false;
        }
        else if (!_loginName.equals(login._loginName)) {
            return false;
        }
        else
            return _password.equals(login._password);
    }

    public int hashCode() {
        // XOR of the hashes of the same three fields that equals compares.
        return _hostName.hashCode() ^ _loginName.hashCode() ^
            _password.hashCode();
    }

} // DSLogin
