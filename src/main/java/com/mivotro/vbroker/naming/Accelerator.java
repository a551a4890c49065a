package com.mivotro.vbroker.naming;

import java.sql.Statement;
import java.util.Properties;

import oracle.jdbc.OracleStatement;

/**
 * Sets Oracle-specific column types on statements. Every method does nothing unless init was given
 * an Oracle driver class name.
 */
public class Accelerator {

    // keep a list of what types of columns hold what.
    private static Properties typeList = new Properties();
    private static boolean oracleJDBCDriver = false;

    static void init(String jDriver)
    {
        // The whole trimmed name must be oracle.jdbc.OracleDriver or
        // oracle.jdbc.driver.OracleDriver. A null name throws here.
        if( !jDriver.trim().matches("oracle\\.jdbc(\\.driver)?\\.OracleDriver"))
            return;

        oracleJDBCDriver = true;
        // init the column type defaults for the Oracle driver
        //GRAPH TABLE
        typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase()+".parent_ctx_index"  , String.valueOf(java.sql.Types.INTEGER));
        typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase()+".name_id"           , String.valueOf(java.sql.Types.VARCHAR));
        typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase()+".name_kind"         , String.valueOf(java.sql.Types.VARCHAR));
        typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase()+".c_type"            , String.valueOf(java.sql.Types.INTEGER));
        typeList.put(Schema.TABLE_GRAPH_NAME.toLowerCase()+".reference"         , String.valueOf(java.sql.Types.VARCHAR));
        //META DATA TABLE
        typeList.put(Schema.TABLE_META_NAME.toLowerCase()+".c_type"             , String.valueOf(java.sql.Types.VARCHAR));
        typeList.put(Schema.TABLE_META_NAME.toLowerCase()+".index_value"        , String.valueOf(java.sql.Types.INTEGER));
        //CONTEXT TABLE
        typeList.put(Schema.TABLE_CTX_NAME.toLowerCase()+".ctx_index"           , String.valueOf(java.sql.Types.INTEGER));
        typeList.put(Schema.TABLE_CTX_NAME.toLowerCase()+".ctx_type"            , String.valueOf(java.sql.Types.INTEGER));
        //CLUSTER TABLE
        typeList.put(Schema.TABLE_CLUSTER_NAME.toLowerCase()+".cluster_index"   , String.valueOf(java.sql.Types.INTEGER));
        typeList.put(Schema.TABLE_CLUSTER_NAME.toLowerCase()+".criterion_type"  , String.valueOf(java.sql.Types.INTEGER));

    }

    private Accelerator()
    { }

    // clears the old definitions and defines the columns directly from the
    // given java.sql.Types codes
    static void preDefineColType( Statement select, int[] type )
    {
        if( !oracleJDBCDriver )
            return;

        // This runs outside the try, so a null type array throws to the caller.
        int tlength = type.length;
        try{
            // remove old term types
            ((OracleStatement)select).clearDefines();

            // JDBC columns are 1-based: type[0] defines column 1.
            for( int x=0; x<tlength; x++ )
                ((OracleStatement)select).defineColumnType(x+1, type[x] );
        }catch( Throwable t ){ }
    }

    // this method will clear the old params and redefine all columns.  Can
    // only be used if you know what you are querying for.
    static void preDefineColType( Statement select, String owner, String[] type )
    {
        if( !oracleJDBCDriver )
            return;

        int tlength = type.length;
        try{
            // remove old term types
            ((OracleStatement)select).clearDefines();

            for( int x=0; x<tlength; x++ )
                ((OracleStatement)select).defineColumnType(x+1, getType( owner+"."+type[x] ) );
        }catch( Throwable t ){ }
    }

    // clears any predefined column types
    static void clearDefines( Statement select )
    {
        if( !oracleJDBCDriver )
            return;

        try{
            ((OracleStatement)select).clearDefines();
        }catch( Exception ex ){ }
    }

    private static int getType( String type ) throws Exception
    {
        // will throw NumberFormatException if wasn't found
        return Integer.parseInt(typeList.getProperty( type.toLowerCase() ));
    }
}
