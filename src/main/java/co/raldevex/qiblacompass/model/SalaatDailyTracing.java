/*
 * Holds one day's prayer trace states as strings, one slot per prayer, with a flag callers set
 * when the day changes. Slots are read and written by index with range checks, and getTraceListStr
 * joins them with ";" for saving.
 */
package co.raldevex.qiblacompass.model;

public class SalaatDailyTracing {

    private String date;
    private String savedDate;
    private String[] traceList;
    private boolean isChanged = false;
    private final int MAX_TRACE_TYPE_COUNT = 4;

    public SalaatDailyTracing(String date, String savedDate) {
        this.date = date;
        this.savedDate = savedDate;
        // Five slots, all null until set; the other constructor uses the caller's array and leaves
        // savedDate null.
        traceList = new String[5];
    }

    public SalaatDailyTracing(String date, String[] traceList) {
        this.date = date;
        this.traceList = traceList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    public String[] getTraceList() {
        return traceList;
    }

    public void setTraceList(String[] traceList) {
        this.traceList = traceList;
    }

    /**
     * Out-of-range or negative indexes return null instead of throwing; the setter below ignores
     * them.
     */
    public String getTraceListElement(int index) {
        if (traceList != null && traceList.length > index && index>=0)
            return traceList[index];
        return null;
    }

    public void setTraceListElement(int index, String val) {
        if (traceList != null && traceList.length > index && index>=0)
            traceList[index] = val;
    }

    /**
     * Null slots become "null", so a new day gives "null;null;null;null;null". An empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getTraceListStr() {
        String traceStr = traceList[0];
        for (int i = 1; i < traceList.length; i++) {
            traceStr += ";" + traceList[i];
        }
        return traceStr;
    }

    /**
     * Cycles trace states 0 through 4: 2 gives 3, and 4 or any larger value gives 0.
     */
    public int getNextTrace(int currentTrace) {
        if (currentTrace >= MAX_TRACE_TYPE_COUNT)
            return 0;
        return (currentTrace + 1);
    }
}
