/*
 * Holds a key distribution host name and port as a plain IDL struct, with value equality and
 * hashing over both fields and a readable toString.
 */
package org.omg.Firewall;

public final class AuthSchemeKeyDistributor implements org.omg.CORBA.portable.IDLEntity {

    private static final long serialVersionUID = 1L;

    public java.lang.String key_distribution_host;

    public short key_distribution_port;

    public AuthSchemeKeyDistributor() {
        // The host starts as an empty string rather than null, so a default instance prints a
        // quoted host and mixes its hash into hashCode.
        key_distribution_host = "";
    }

    public AuthSchemeKeyDistributor(String key_distribution_host, short key_distribution_port) {
        this.key_distribution_host = key_distribution_host;
        this.key_distribution_port = key_distribution_port;
    }

    public String toString() {
        StringBuffer bufStr = new StringBuffer("struct org.omg.Firewall.AuthSchemeKeyDistributor {");
        bufStr.append("\n");
        bufStr.append("java.lang.String key_distribution_host=");
        // A null host prints as the bare word null; a set host is quoted, so host gate with port
        // 80 prints key_distribution_host="gate" and key_distribution_port=80.
        bufStr.append(key_distribution_host != null ? '"' + key_distribution_host + '"' : null);
        bufStr.append(",\n");
        bufStr.append("short key_distribution_port=");
        bufStr.append(key_distribution_port);
        bufStr.append("\n");
        bufStr.append("}");
        return bufStr.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null)
            return false;
        if (obj instanceof AuthSchemeKeyDistributor) {
            AuthSchemeKeyDistributor objS = (AuthSchemeKeyDistributor)obj;
            boolean ret = true;
            // Two null hosts count as equal, but a null host against a non-null one does not; the
            // port is compared only once the hosts match.
            ret = key_distribution_host == objS.key_distribution_host ||
                (key_distribution_host != null && objS.key_distribution_host != null &&
                 key_distribution_host.equals(objS.key_distribution_host));
            if (ret) {
                ret = key_distribution_port == objS.key_distribution_port;
            }
            return ret;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int h = -406197740;
        // A null host leaves the seed unchanged, which agrees with equals treating two null hosts
        // as equal; each present field then folds in as h*31 plus its value.
        if (null != key_distribution_host) {
            h = h * 31 + key_distribution_host.hashCode();
        }
        h = h * 31 + key_distribution_port;
        return h;
    }
}
