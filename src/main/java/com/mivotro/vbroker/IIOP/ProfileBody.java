/*
 * Holds one IIOP profile body as public fields (version, host, port, object key, tagged
 * components) and renders it as text. The components are printed only when the version's minor
 * number is at least 1, the same rule ProfileBodyHelper uses when it reads and writes them.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.portable.IDLEntity;

public final class ProfileBody implements IDLEntity {
    public Version iiop_version;
    public String host;
    public short port;
    public byte[] object_key;
    public TaggedComponent[] components;

    /**
     * Guards against re-entrant printing: if toString reaches this same object again while it is
     * still building its text, the nested call emits "..." instead of recursing. Because toString
     * is synchronized, only the thread already printing can re-enter.
     */
    private boolean _printing = false;

    public ProfileBody () {}
    public ProfileBody (Version iiop_version, String host, short port, byte[] object_key, TaggedComponent[] components) {
        this.iiop_version = iiop_version;
        this.host = host;
        this.port = port;
        this.object_key = object_key;
        this.components = components;
    }

    public synchronized String toString() {
        StringBuffer sb = new StringBuffer("struct com.mivotro.vbroker.IIOP.ProfileBody {");
        if (!_printing) {
            _printing = true;
            sb.append("\n");
            sb.append("com.mivotro.vbroker.GIOP.Version iiop_version=");
                sb.append(iiop_version).append(",\n");
            sb.append("java.lang.String host=");
                sb.append(host==null ? null : "\"" + host + "\"").append(",\n");
            sb.append("short port=");
                sb.append(port).append(",\n");
            sb.append("byte[] object_key=");
                sb.append("{");
                // The bytes print as signed decimal values separated by commas, e.g. {1,-2,3}. A
                // null object_key throws NullPointerException here.
                for (int i = 0; i < object_key.length; i++) {
                    sb.append(object_key[i]);
                    if (i < object_key.length-1)
                        sb.append(",");
                }
                sb.append("}");

            // Example: version 1.0 ends after object_key, while 1.2 adds the components line.
            // Components must then be non-null.
            if (iiop_version.minor >= 1) {
                sb.append(",\n");
                sb.append("com.mivotro.vbroker.IOP.TaggedComponent[] components=");
                sb.append("{");
                    for (int i = 0; i < components.length; i++) {
                        sb.append(components[i]);
                        if (i < components.length-1)
                            sb.append(",");
                    }
                    sb.append("}");

            }
            sb.append("\n");
            _printing = false;
        } else
            sb.append("...");
        sb.append("}");
        return sb.toString();
    }
}
