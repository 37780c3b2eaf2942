/*
 * Keeps up to three mosque responses by slot plus a last-updated slot index, which is only stored
 * here.
 */
package co.raldevex.qiblacompass.model;

public class SavedMosques {

    private int lastUpdatedIndex = 0;
    private MosqueResponse[] responseList = new MosqueResponse[3];

    public SavedMosques() {

    }

    public int getLastUpdatedIndex() {
        return lastUpdatedIndex;
    }

    public void setLastUpdatedIndex(int lastUpdatedIndex) {
        this.lastUpdatedIndex = lastUpdatedIndex;
    }

    /**
     * Unlike setMosqueResponse, the id is not checked, so any id outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public MosqueResponse getMosqueResponse(int id) {
        return responseList[id];
    }

    public void setMosqueResponse(int id, MosqueResponse response) {
        if (id >= 0 && id < responseList.length)
            responseList[id] = response;
    }

}
