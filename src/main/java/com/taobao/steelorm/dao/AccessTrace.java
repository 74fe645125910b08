/*
 * Counts how often each name is accessed while one or more traces are open. registerRow opens a
 * trace as a row. addColumnAccess adds one to that name's column in every open row. takeTrace
 * returns a trace's per-name counts, zeroes them and frees the row for reuse. Rows and columns are
 * found by linear search, a null name marks a free slot, and full arrays grow by five rows or ten
 * columns. Every method locks on the instance, so the three arrays change together.
 */
package com.taobao.steelorm.dao;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Access counters laid out as a matrix: one row per registered trace, one column per accessed name.
 */
public class AccessTrace {

    /**
     * Growth steps as well as starting sizes: growRows adds 5 rows at a time and growColumns adds
     * 10 columns.
     */
    private static final int INITIAL_ROWS = 5;
    private static final int INITIAL_COLUMNS = 10;

    private String[] rowNames = new String[INITIAL_ROWS];
    private String[] columnNames = new String[INITIAL_COLUMNS];
    /**
     * counts[row][column] is the number of accesses to columnNames[column] while rowNames[row] was
     * open; it always has rowNames.length rows of columnNames.length entries.
     */
    private int[][] counts = new int[INITIAL_ROWS][INITIAL_COLUMNS];

    AccessTrace() {
        
    }

    void growRows() {
        synchronized (this) {
            // New rows take the current column width; the added rows start at zero.
            int[][] countCopy = new int[rowNames.length + INITIAL_ROWS][columnNames.length];
            String[] rowCopy = new String[rowNames.length + INITIAL_ROWS];
            System.arraycopy(rowNames, 0, rowCopy, 0, rowNames.length);
            for (int i = 0; i < rowNames.length; i++) {
                System.arraycopy(counts[i], 0, countCopy[i], 0, columnNames.length);
            }
            rowNames = rowCopy;
            counts = countCopy;
        }
    }

    void growColumns() {
        synchronized (this) {
            String[] columnCopy = new String[columnNames.length + INITIAL_COLUMNS];
            int[][] countCopy = new int[rowNames.length][columnCopy.length];
            System.arraycopy(columnNames, 0, columnCopy, 0, columnNames.length);
            for (int i = 0; i < rowNames.length; i++) {
                System.arraycopy(counts[i], 0, countCopy[i], 0, columnNames.length);
            }
            columnNames = columnCopy;
            counts = countCopy;
        }
    }

    /**
     * A null slot in rowNames marks a closed row, and closed rows are skipped, so an access is
     * only counted for traces open at that moment.
     */
    void addColumnAccess(String column) {
        synchronized (this) {
            int columnIndex = -1;
            int nullIndex = -1;
            for (int i = 0; i < columnNames.length; i++) {
                if (columnNames[i] == null) {
                    nullIndex = nullIndex == -1 ? i : nullIndex;
                    continue;
                }
                // Stops at the first match; nullIndex keeps the first free slot seen before it,
                // which is used only when no match is found.
                if (columnNames[i].equals(column)) {
                    columnIndex = i;
                    break;
                }
            }

            if (columnIndex > -1) {
                for (int i = 0; i < rowNames.length; i++) {
                    if (rowNames[i] != null) {
                        counts[i][columnIndex]++;
                    }
                }
                return;
            }

            // Example: with rows at 0 and 2 open and "users" new, "users" takes column 0 and
            // counts[0][0] and counts[2][0] become 1; the next access raises both to 2.
            if (nullIndex > -1) {
                columnNames[nullIndex] = column;
                for (int i = 0; i < rowNames.length; i++) {
                    if (rowNames[i] != null) {
                        counts[i][nullIndex] = 1;
                    }
                }
                return;
            }

            // Read before growing, because growColumns changes columnNames.length; the old length
            // is the index of the first added column.
            int thisColumn = columnNames.length;
            growColumns();
            columnNames[thisColumn] = column;
            for (int i = 0; i < rowNames.length; i++) {
                if (rowNames[i] != null) {
                    counts[i][thisColumn] = 1;
                }
            }

        }
    }

    /**
     * Returns the row index. A name that is already registered keeps its row and its counts.
     */
    int registerRow(String sql) {
        synchronized (this) {
            int rowIndex = -1;
            int nullIndex = -1;
            for (int i = 0; i < rowNames.length; i++) {
                if (rowNames[i] == null) {
                    nullIndex = nullIndex == -1 ? i : nullIndex;
                    continue;
                }
                if (rowNames[i].equals(sql)) {
                    rowIndex = i;
                    break;
                }
            }

            if (rowIndex != -1) {
                Log.i("DBMonitor", sql + " has already in access trace list.");
                return rowIndex;
            }

            // Reused or added rows are zeroed so a new trace starts from no accesses.
            if (nullIndex > -1) {
                rowNames[nullIndex] = sql;
                for (int i = 0; i < columnNames.length; i++) {
                    counts[nullIndex][i] = 0;
                }
                return nullIndex;
            }

            // Example: with all 5 rows taken, thisRow is 5, the arrays grow to 10 rows and index 5
            // is returned.
            int thisRow = rowNames.length;
            growRows();
            rowNames[thisRow] = sql;
            for (int i = 0; i < columnNames.length; i++) {
                counts[thisRow][i] = 0;
            }
            return thisRow;
        }
    }

    /**
     * Returns null if the trace is not open; otherwise one pair per named column, in column order,
     * including zero counts.
     */
    List<Pair<String, Integer>> takeTrace(String sql) {
        synchronized (this) {
            int rowIndex = -1;
            for (int i = 0; i < rowNames.length; i++) {
                if (rowNames[i] != null && rowNames[i].equals(sql)) {
                    rowIndex = i;
                    break;
                }
            }
            if (rowIndex < 0) {
                return null;
            }
            List<Pair<String, Integer>> result = new ArrayList<Pair<String, Integer>>(columnNames.length);
            for (int i = 0; i < columnNames.length; i++) {
                if (columnNames[i] == null) {
                    continue;
                }
                Pair<String, Integer> p = new Pair<String, Integer>(columnNames[i], counts[rowIndex][i]);
                result.add(p);

                //reset count
                counts[rowIndex][i] = 0;
            }

            //remove row
            rowNames[rowIndex] = null;
            // The row's counts are zeroed and its name cleared, so a later registerRow may reuse
            // the slot.
            return result;
        }
    }
}
