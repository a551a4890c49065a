/*
 * Stand-in for the JDataStore data set API (not served by any registry): a table of a
 * DataStoreConnection with a row cursor. The rows are read into memory when the table opens; each
 * change is written through to the embedded H2 database at once and made durable by the
 * connection's commit.
 */
package com.borland.dx.dataset;

import com.borland.datastore.DataStoreConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableDataSet {
    private DataStoreConnection store;
    private String storeName;
    private final List<String> columns = new ArrayList<String>();
    private final List<String> columnTypes = new ArrayList<String>();
    private final List<Object[]> rows = new ArrayList<Object[]>();
    private final List<Long> rowIds = new ArrayList<Long>();
    private int row;

    public void addColumn(String name, int variantType) {
        columns.add(name.toUpperCase());
        columnTypes.add(Variant.sqlType(variantType));
    }

    public void setStore(DataStoreConnection store) {
        this.store = store;
    }

    public DataStoreConnection getStore() {
        return store;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName.toUpperCase();
    }

    /**
     * Opens the table, creating it in the store from the added columns if it is not there yet.
     */
    public void open() {
        try {
            if (!store.tableExists(storeName)) {
                StringBuilder ddl = new StringBuilder("CREATE TABLE " + storeName + " (");
                for (int i = 0; i < columns.size(); i++) {
                    ddl.append(i == 0 ? "" : ", ").append(columns.get(i)).append(' ').append(columnTypes.get(i));
                }
                Statement st = jdbc().createStatement();
                st.executeUpdate(ddl.append(')').toString());
                st.close();
            }
            store.register(this);
            refresh();
        } catch (SQLException e) {
            throw new DataSetException("Cannot open table " + storeName, e);
        }
    }

    public void close() {
        if (store != null) {
            store.unregister(this);
        }
        rows.clear();
        rowIds.clear();
    }

    /**
     * Reads all rows again, in the order they were added. The store calls this after a rollback.
     */
    public void refresh() throws SQLException {
        rows.clear();
        rowIds.clear();
        Statement st = jdbc().createStatement();
        ResultSet rs = st.executeQuery("SELECT _ROWID_, * FROM " + storeName + " ORDER BY _ROWID_");
        if (columns.isEmpty()) {
            for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                columns.add(rs.getMetaData().getColumnName(i).toUpperCase());
            }
        }
        while (rs.next()) {
            rowIds.add(Long.valueOf(rs.getLong(1)));
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = rs.getObject(i + 2);
            }
            rows.add(values);
        }
        st.close();
        if (row > rows.size()) {
            row = rows.size();
        }
    }

    String[] columnNames() {
        return columns.toArray(new String[columns.size()]);
    }

    String column(String name) {
        String key = name.toUpperCase();
        if (!columns.contains(key)) {
            throw new DataSetException("No column " + name + " in " + storeName);
        }
        return key;
    }

    private Connection jdbc() {
        return store.getConnection();
    }

    public int getRow() {
        return row;
    }

    public boolean goToRow(int row) {
        if (row < 0 || row >= rows.size()) {
            return false;
        }
        this.row = row;
        return true;
    }

    public boolean first() {
        row = 0;
        return inBounds();
    }

    /**
     * Moves to the next row; past the last row the cursor is out of bounds.
     */
    public boolean next() {
        if (row < rows.size()) {
            row++;
        }
        return inBounds();
    }

    public boolean inBounds() {
        return row >= 0 && row < rows.size();
    }

    private Object value(String name) {
        if (!inBounds()) {
            throw new DataSetException("No current row in " + storeName);
        }
        return rows.get(row)[columns.indexOf(column(name))];
    }

    public int getInt(String name) {
        Object v = value(name);
        return v == null ? 0 : ((Number) v).intValue();
    }

    public String getString(String name) {
        Object v = value(name);
        return v == null ? null : v.toString();
    }

    /**
     * Finds a row whose values equal those of the given row in each of its columns. Option 32
     * searches from the first row, any other option from the row after the current one. On a
     * match the cursor moves there; otherwise it stays.
     */
    public boolean locate(DataRow values, int options) {
        int start = (options & 32) != 0 ? 0 : row + 1;
        for (int r = start; r < rows.size(); r++) {
            boolean match = true;
            for (Iterator it = values.values.entrySet().iterator(); match && it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                Object v = rows.get(r)[columns.indexOf(e.getKey())];
                match = v == null ? e.getValue() == null : e.getValue() != null
                        && v.toString().equals(e.getValue().toString());
            }
            if (match) {
                row = r;
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the row at the end; the cursor moves to it.
     */
    public void addRow(DataRow values) {
        Object[] newRow = new Object[columns.size()];
        StringBuilder sql = new StringBuilder("INSERT INTO " + storeName + " (");
        StringBuilder marks = new StringBuilder();
        int i = 0;
        for (Iterator it = values.values.entrySet().iterator(); it.hasNext(); i++) {
            Map.Entry e = (Map.Entry) it.next();
            newRow[columns.indexOf(e.getKey())] = e.getValue();
            sql.append(i == 0 ? "" : ", ").append(e.getKey());
            marks.append(i == 0 ? "?" : ", ?");
        }
        try {
            PreparedStatement ps = jdbc().prepareStatement(sql + ") VALUES (" + marks + ")");
            bind(ps, values, 1);
            ps.executeUpdate();
            ps.close();
            Statement st = jdbc().createStatement();
            ResultSet rs = st.executeQuery("SELECT MAX(_ROWID_) FROM " + storeName);
            rs.next();
            rowIds.add(Long.valueOf(rs.getLong(1)));
            st.close();
        } catch (SQLException e) {
            throw new DataSetException("Cannot add a row to " + storeName, e);
        }
        rows.add(newRow);
        row = rows.size() - 1;
    }

    /**
     * Writes the given row's columns into the current row.
     */
    public void updateRow(DataRow values) {
        if (!inBounds()) {
            throw new DataSetException("No current row in " + storeName);
        }
        StringBuilder sql = new StringBuilder("UPDATE " + storeName + " SET ");
        int i = 0;
        for (Iterator it = values.values.keySet().iterator(); it.hasNext(); i++) {
            sql.append(i == 0 ? "" : ", ").append(it.next()).append(" = ?");
        }
        try {
            PreparedStatement ps = jdbc().prepareStatement(sql + " WHERE _ROWID_ = ?");
            ps.setLong(bind(ps, values, 1), rowIds.get(row).longValue());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DataSetException("Cannot update a row of " + storeName, e);
        }
        for (Iterator it = values.values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            rows.get(row)[columns.indexOf(e.getKey())] = e.getValue();
        }
    }

    /**
     * Deletes the current row; the cursor then stands on the row after it.
     */
    public void deleteRow() {
        if (!inBounds()) {
            throw new DataSetException("No current row in " + storeName);
        }
        try {
            PreparedStatement ps = jdbc().prepareStatement("DELETE FROM " + storeName + " WHERE _ROWID_ = ?");
            ps.setLong(1, rowIds.get(row).longValue());
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            throw new DataSetException("Cannot delete a row of " + storeName, e);
        }
        rows.remove(row);
        rowIds.remove(row);
    }

    private static int bind(PreparedStatement ps, DataRow values, int index) throws SQLException {
        for (Iterator it = values.values.values().iterator(); it.hasNext();) {
            ps.setObject(index++, it.next());
        }
        return index;
    }
}
