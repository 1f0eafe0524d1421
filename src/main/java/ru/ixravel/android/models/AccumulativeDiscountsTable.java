/*
 * Describes a table parsed from JSON: a list of sum headers, a list of percent headers and a grid
 * of rows. Each header or cell wraps its value under a key named first, and percent header cells
 * carry a min and max range. getTotalGtnPercentHeaders returns the gtnPercentHeaders list, and
 * each getter returns null when its list was absent.
 */
package ru.ixravel.android.models;

import java.util.ArrayList;

public class AccumulativeDiscountsTable {

    public static class TotalPaidSumHeader {

        private ItemPrice first;

        public ItemPrice getFirst() {
            return first;
        }
    }

    public static class GtnPercentHeaderCell {
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }
    public  static class GtnPercentHeader {
        private GtnPercentHeaderCell first;

        public GtnPercentHeaderCell getFirst() {
            return first;
        }
    }

    public static class Row {
        private int first;

        public int getFirst() {
            return first;
        }
    }

    private ArrayList<TotalPaidSumHeader> totalPaidSumHeaders;
    private ArrayList<GtnPercentHeader> gtnPercentHeaders;
    /**
     * The outer list holds the rows, and each inner list holds the cells of one row.
     */
    private ArrayList<ArrayList<Row>> rows;

    public ArrayList<TotalPaidSumHeader> getTotalPaidSumHeaders() {
        return totalPaidSumHeaders;
    }

    public ArrayList<GtnPercentHeader> getTotalGtnPercentHeaders() {
        return gtnPercentHeaders;
    }

    public ArrayList<ArrayList<Row>> getRows() {
        return rows;
    }
}
