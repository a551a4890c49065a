/*
 * Prepares, for each JDBC connection in a given array, a fixed set of thirteen SQL statements over
 * the context, graph, cluster and meta tables. It keeps them in one shared static table indexed
 * first by connection position and then by statement slot. prepare picks the row-locking syntax
 * from the JDBC URL prefix, passes the result columns of each select to
 * Accelerator.preDefineColType, and then applies the configured query timeout.
 * closePreparedStatements walks the same table, so it expects prepare to have filled it for an
 * array at least as long. Table names are read from Schema while preparing, so
 * Schema.setTableNames has to run first for renamed tables to be used.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.util.VBLogLevel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class PreparedStatements
{
  /**
   * Row i holds the statements for cs[i] and the column is one of the slot constants below;
   * prepare assigns a fresh table each time it runs.
   */
  static PreparedStatement psArray[][];
  /**
   * Slot indices run from 0 to 12 and must stay below the 13 columns allocated in prepare, so a
   * new slot needs that width raised and an entry in both the timeout loop and the close loop.
   */
  static final int SEL_FOR_UPD  = 0;
  static final int SEL_GPH_TBL  = 1;
  static final int INS_GPH_TBL  = 2;
  static final int TYP_GPH_TBL  = 3;
  static final int DEL_GPH_TBL  = 4;
  static final int REF_GPH_TBL  = 5;
  static final int SELUPD_GPH_TBL = 6;
  static final int SEL_CLS_TBL  = 7;
  static final int SEL_META_TBL = 8;
  static final int UPD_META_TBL = 9;
  static final int INS_CTX_TBL  = 10;
  static final int SEL_FOR_NOTHING  = 11;
  static final int SEL2_GPH_TBL = 12;

  protected static void prepare(Connection[] cs) throws SQLException
  {
    // Example: three connections give a 3 by 13 table of 39 statements, each slot null until the
    // loop below fills it.
    psArray = new PreparedStatement[cs.length][13];
    // The URL is read once, and its prefix decides the locking dialect for every connection in the
    // array.
    String url = JDBCConnection.getUrl();

    if( (LOG._logger != null) && (LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))) {
      LOG._logger.debug("JDBCFactory.PreparedStatements:url is  " + url + cs.length);
    }

    /**
     * PREPARED STATEMENTS, with PreDefine ResultSet metadata
    */
    try {
      // Any SQLException stops the whole loop, so later connections and later slots stay null. The
      // exception is printed and rethrown, so callers see that preparation failed.
      for(int i=0; i < cs.length; i++) {
        // URLs beginning with jdbc:weblogic, jdbc:sqlserver or jdbc:jtds:sqlserver get the table
        // hint with (UPDLOCK ROWLOCK), jdbc:sybase gets holdlock, and any other prefix falls back
        // to a trailing for update clause; the same three-way choice is repeated for
        // SELUPD_GPH_TBL and SEL_META_TBL.
        if (url.startsWith("jdbc:weblogic") ||
            url.startsWith("jdbc:sqlserver") ||
            url.startsWith("jdbc:jtds:sqlserver"))
          psArray[i][SEL_FOR_UPD] = cs[i].prepareStatement
              ("select CTX_INDEX from "+Schema.TABLE_CTX_NAME +" with (UPDLOCK ROWLOCK)"+
               " where CTX_INDEX= ? ");
        else if (url.startsWith("jdbc:sybase"))
          psArray[i][SEL_FOR_UPD] = cs[i].prepareStatement
              ("select CTX_INDEX from "+Schema.TABLE_CTX_NAME +" holdlock where CTX_INDEX= ? ");
        else
          psArray[i][SEL_FOR_UPD] = cs[i].prepareStatement
              ("select CTX_INDEX from "+Schema.TABLE_CTX_NAME +
                " where CTX_INDEX= ? for update");
        // The column names listed match the select list of the statement just prepared, and each
        // later select is followed by the same kind of call with its own columns.
        String values[] = new String[]{"CTX_INDEX"};
        Accelerator.preDefineColType(psArray[i][SEL_FOR_UPD], Schema.TABLE_CTX_NAME, values);

        // The select, insert, type, delete and reference statements all look up a graph row by
        // PARENT_CTX_INDEX, NAME_ID and NAME_KIND, bound in that parameter order.
        psArray[i][SEL_GPH_TBL] = cs[i].prepareStatement
          ("select PARENT_CTX_INDEX from "+ Schema.TABLE_GRAPH_NAME+
           " where "+
           "PARENT_CTX_INDEX =? and NAME_ID=? and NAME_KIND=? ");
        String values1[] = new String[]{"PARENT_CTX_INDEX"};
        Accelerator.preDefineColType(psArray[i][SEL_GPH_TBL], Schema.TABLE_GRAPH_NAME, values1);

        // Insert, delete and update statements return no rows, so they get no column list.
        psArray[i][INS_GPH_TBL] = cs[i].prepareStatement
          ("insert into " + Schema.TABLE_GRAPH_NAME + "(PARENT_CTX_INDEX, NAME_ID, NAME_KIND, C_TYPE, REFERENCE) " +
           "values ( ? , ? , ? , ? , ?)");

        psArray[i][TYP_GPH_TBL] = cs[i].prepareStatement
          ("select C_TYPE from " + Schema.TABLE_GRAPH_NAME +
           " where PARENT_CTX_INDEX=? and "+
           "NAME_ID=? and NAME_KIND=? ");
        String values2[] = new String[]{"C_TYPE"};
        Accelerator.preDefineColType(psArray[i][TYP_GPH_TBL], Schema.TABLE_GRAPH_NAME, values2);

        psArray[i][DEL_GPH_TBL] = cs[i].prepareStatement
          ("delete from " +  Schema.TABLE_GRAPH_NAME +
           " where PARENT_CTX_INDEX=? and "+ "NAME_ID=? and NAME_KIND=? ");

        psArray[i][REF_GPH_TBL] = cs[i].prepareStatement
          ("select C_TYPE,REFERENCE from " + Schema.TABLE_GRAPH_NAME +
           " where "+ "PARENT_CTX_INDEX=? and NAME_ID=? and NAME_KIND=? ");
        String values3[] = new String[]{"C_TYPE", "REFERENCE"};
        Accelerator.preDefineColType(psArray[i][REF_GPH_TBL], Schema.TABLE_GRAPH_NAME, values3);

        // This uses the same dialect choice as SEL_FOR_UPD, but here it locks every graph row
        // under one parent context.
        if (url.startsWith("jdbc:weblogic") ||
            url.startsWith("jdbc:sqlserver") ||
            url.startsWith("jdbc:jtds:sqlserver"))
          psArray[i][SELUPD_GPH_TBL] = cs[i].prepareStatement
              ("select C_TYPE, NAME_ID, NAME_KIND from "+ Schema.TABLE_GRAPH_NAME+
               " with (UPDLOCK ROWLOCK) where PARENT_CTX_INDEX = ? ");
        else if (url.startsWith("jdbc:sybase"))
          psArray[i][SELUPD_GPH_TBL] = cs[i].prepareStatement
              ("select C_TYPE, NAME_ID, NAME_KIND from "+ Schema.TABLE_GRAPH_NAME+
               " holdlock where PARENT_CTX_INDEX = ? ");
        else
          psArray[i][SELUPD_GPH_TBL] = cs[i].prepareStatement
              ("select C_TYPE, NAME_ID, NAME_KIND from "+ Schema.TABLE_GRAPH_NAME+
               " where PARENT_CTX_INDEX = ? for update ");
        String values4[] = new String[]{"C_TYPE", "NAME_ID", "NAME_KIND"};
        Accelerator.preDefineColType(psArray[i][SELUPD_GPH_TBL], Schema.TABLE_GRAPH_NAME, values4);

        psArray[i][SEL_CLS_TBL] = cs[i].prepareStatement
          ("select CRITERION_TYPE from " + Schema.TABLE_CLUSTER_NAME + " where CLUSTER_INDEX = ? ");
        String values5[] = new String[]{"CRITERION_TYPE"};
        Accelerator.preDefineColType(psArray[i][SEL_CLS_TBL], Schema.TABLE_CLUSTER_NAME, values5);

        // The meta row is fixed by the literal C_TYPE 'CTX_INDEX', so this statement takes no
        // parameters; UPD_META_TBL writes the same row that is locked here.
        if (url.startsWith("jdbc:weblogic") ||
            url.startsWith("jdbc:sqlserver") ||
            url.startsWith("jdbc:jtds:sqlserver"))
          psArray[i][SEL_META_TBL] = cs[i].prepareStatement
              ("select INDEX_VALUE from "+Schema.TABLE_META_NAME +
               " with (UPDLOCK ROWLOCK) where C_TYPE = 'CTX_INDEX' ");
        else if (url.startsWith("jdbc:sybase"))
          psArray[i][SEL_META_TBL] = cs[i].prepareStatement
              ("select INDEX_VALUE from "+Schema.TABLE_META_NAME +
               " holdlock where C_TYPE = 'CTX_INDEX' ");
        else
          psArray[i][SEL_META_TBL] = cs[i].prepareStatement
              ("select INDEX_VALUE from "+Schema.TABLE_META_NAME +
               " where C_TYPE = 'CTX_INDEX' for update");
        String values6[] = new String[]{"INDEX_VALUE"};
        Accelerator.preDefineColType(psArray[i][SEL_META_TBL], Schema.TABLE_META_NAME, values6);

        psArray[i][UPD_META_TBL] = cs[i].prepareStatement
          ("update " + Schema.TABLE_META_NAME + " set INDEX_VALUE= ? "+
           " "+ "where C_TYPE = 'CTX_INDEX'");

        psArray[i][INS_CTX_TBL] = cs[i].prepareStatement
          ("insert into " + Schema.TABLE_CTX_NAME + "(CTX_INDEX, CTX_TYPE) "+
           "values ( ? , ? )");

        // This is the same query as SEL_FOR_UPD, but with no lock clause in any dialect.
        psArray[i][SEL_FOR_NOTHING] = cs[i].prepareStatement
          ("select CTX_INDEX from "+Schema.TABLE_CTX_NAME +
           " where CTX_INDEX= ?");
        String values7[] = new String[]{"CTX_INDEX"};
        Accelerator.preDefineColType(psArray[i][SEL_FOR_NOTHING], Schema.TABLE_CTX_NAME, values7);

        psArray[i][SEL2_GPH_TBL] = cs[i].prepareStatement
          ("select C_TYPE, NAME_ID, NAME_KIND from "+ Schema.TABLE_GRAPH_NAME+
           " where PARENT_CTX_INDEX = ?");
        String values8[] = new String[]{"C_TYPE", "NAME_ID", "NAME_KIND"};
        Accelerator.preDefineColType(psArray[i][SEL2_GPH_TBL], Schema.TABLE_GRAPH_NAME, values8);

    }
    // A value of -1 leaves every statement's timeout unchanged; any other value is set on all 13
    // statements of each connection.
    int timeout = JDBCConnection.getQueryTimeout();
    if(timeout != -1) {
        for(int i=0; i < cs.length; i++) {
            psArray[i][SEL_FOR_UPD].setQueryTimeout(timeout);
            psArray[i][SEL_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][INS_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][TYP_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][DEL_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][REF_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][SELUPD_GPH_TBL].setQueryTimeout(timeout);
            psArray[i][SEL_CLS_TBL].setQueryTimeout(timeout);
            psArray[i][SEL_META_TBL].setQueryTimeout(timeout);
            psArray[i][UPD_META_TBL].setQueryTimeout(timeout);
            psArray[i][INS_CTX_TBL].setQueryTimeout(timeout);
            psArray[i][SEL_FOR_NOTHING].setQueryTimeout(timeout);
            psArray[i][SEL2_GPH_TBL].setQueryTimeout(timeout);
        }
    }
    } catch (SQLException s) {
	// The catch also covers the timeout loop, so a failure while setting a timeout ends up here as
	// well.
	s.printStackTrace();
	throw s;
    }
  } // End of prepare()

  /**
   * Closes the 13 statements of each of cs.length rows; the first SQLException is printed, ends
   * the loop with the remaining statements unclosed, and is not passed on to the caller.
   */
  public static void closePreparedStatements(Connection[] cs)
  {


    try {
	for(int i=0; i < cs.length; i++) {
	psArray[i][SEL_FOR_UPD].close();
	psArray[i][SEL_GPH_TBL].close();
	psArray[i][INS_GPH_TBL].close();
	psArray[i][TYP_GPH_TBL].close();
	psArray[i][DEL_GPH_TBL].close();
	psArray[i][REF_GPH_TBL].close();
	psArray[i][SELUPD_GPH_TBL].close();
	psArray[i][SEL_CLS_TBL].close();
	psArray[i][SEL_META_TBL].close();
	psArray[i][UPD_META_TBL].close();
	psArray[i][INS_CTX_TBL].close();
	psArray[i][SEL_FOR_NOTHING].close();
	psArray[i][SEL2_GPH_TBL].close();
	}
    } catch (SQLException s) {
	s.printStackTrace();
    }
  } // End of closePreparedStatements()


} // End of class PreparedStatements
