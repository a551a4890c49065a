/*
 * Holds the constants shared by the naming code: index and type codes for contexts, bindings and
 * criteria, version and retry numbers, and the four table names. The table names are mutable
 * statics that start at the vbins_ defaults and are replaced by setTableNames, so SQL built from
 * them, as in PreparedStatements, must be built after that call.
 */
package com.mivotro.vbroker.naming;

public class Schema
{
    public static final int CONTEXT_INDEX_VALUE_UNDEF      = 0;
    public static final int CONTEXT_INDEX_VALUE_RESERVED   = 1;
    public static final int CONTEXT_INDEX_VALUE_ROOT       = 2;
    public static final int CONTEXT_INDEX_VALUE_BASE       = 3;

    public static final int CONTEXT_TYPE_MARK       = 0;
    public static final int CONTEXT_TYPE_NORMAL     = 1;
    public static final int CONTEXT_TYPE_ROOT       = 2;
    public static final int CONTEXT_TYPE_CLUSTER    = 3;

    public static final int BINDING_TYPE_UNDEF          = -3;
    public static final int BINDING_TYPE_REMOTE_CLUSTER = -2;
    public static final int BINDING_TYPE_LOCAL_CLUSTER  = -1;
    public static final int BINDING_TYPE_OBJECT_REFERENCE = 0;
    public static final int BINDING_TYPE_REMOTE_CONTEXT = 1;
    public static final int BINDING_TYPE_ROOT_CONTEXT   = 2;
    public static final int BINDING_TYPE_LOCAL_CONTEXT  = 3;
    
    public static final int CRITERION_TYPE_ROUNDROBIN      = 0;
    public static final int CRITERION_TYPE_SMART_ROUNDROBIN   = 1;
    public static final int CRITERION_TYPE_DEFAULT = CRITERION_TYPE_ROUNDROBIN;

    
    public static int  ISOLATIONLEVEL = 0;

    /**
     * Array positions match the CRITERION_TYPE constants: index 0 is RoundRobin and index 1 is
     * SmartRoundRobin.
     */
    public static final String CRITERION_NAME_MAP[] ={"RoundRobin", "SmartRoundRobin"};

    /**
     * Names are matched exactly and with case; any other name maps to CRITERION_TYPE_DEFAULT,
     * which is round-robin, and a null name throws NullPointerException from equals.
     */
    public static int getCriterionType(String criterion_name )
    {
        if ( criterion_name.equals("RoundRobin" )) return CRITERION_TYPE_ROUNDROBIN;
        else if ( criterion_name.equals("SmartRoundRobin" )) return CRITERION_TYPE_SMART_ROUNDROBIN;

        return CRITERION_TYPE_DEFAULT;
    } // End of getCriterionType()


    public final static int TABLE_COUNTS      =   4;
    public final static int RETRY             =   10;
    public final static int JDBC_SCHEMA_VERSION = 2;
    public final static int JNDI_SCHEMA_VERSION = 1;
    public final static int DX_SCHEMA_VERSION   = 1;

    /**
     * TABLE NAMES
     */
    private static final String table_prefix = "vbins_";
    public  static final String OLD_META_TABLE_NAME     = table_prefix + "meta_tbl";
    public  static final String OLD_CTX_TABLE_NAME      = table_prefix + "ctx_tbl";
    public  static final String OLD_GRAPH_TABLE_NAME    = table_prefix + "graph_tbl";
    public  static final String OLD_CLUSTER_TABLE_NAME  = table_prefix + "cluster_tbl";
    public  static String TABLE_META_NAME  = Schema.OLD_META_TABLE_NAME;
    public  static String TABLE_CTX_NAME   = Schema.OLD_CTX_TABLE_NAME;
    public  static String TABLE_GRAPH_NAME = Schema.OLD_GRAPH_TABLE_NAME;
    public  static String TABLE_CLUSTER_NAME = Schema.OLD_CLUSTER_TABLE_NAME;
    private static String _prefix = table_prefix;

    /**
     * TABLE_NAMES FUNCTIONS
     */
    public static void setTableNames( String name , int max ) {
        // _prefix is set even when the short names below are chosen, so getTablesPrefix then
        // returns a prefix that those table names do not use.
        _prefix = table_prefix + name + "_";
        // The 18 is the length of vbins_ plus the underscore plus cluster_tbl, the longest suffix,
        // so every name fits within max; for example, name east with max 30 passes because 4 is at
        // most 12, and the cluster table becomes vbins_east_cluster_tbl, 22 characters.
        if (name.length() <= max - 18) {
            TABLE_CLUSTER_NAME = _prefix + "cluster_tbl";
            TABLE_CTX_NAME     = _prefix + "ctx_tbl";
            TABLE_GRAPH_NAME   = _prefix + "graph_tbl";
            TABLE_META_NAME    = _prefix + "meta_tbl";
        } else {
            // Longer names get a five-character prefix such as nclu_ in front of the name instead,
            // and these names are not checked against max.
            TABLE_CLUSTER_NAME = "nclu_" + name;
            TABLE_CTX_NAME     = "nctx_" + name;
            TABLE_GRAPH_NAME   = "ngra_" + name;
            TABLE_META_NAME    = "nmea_" + name;
        }
    } // End of setTableNames()

    public static String getTablesPrefix() {
        return _prefix;
    } // End of getTablesPrefix()

} // End of Class Schema
