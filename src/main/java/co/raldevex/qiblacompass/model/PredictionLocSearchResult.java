/*
 * Pairs the text that was searched with the predictions found for it, so a caller can tell which
 * query a list of PredictionLocElement answers.
 */
package co.raldevex.qiblacompass.model;

import java.util.List;

public class PredictionLocSearchResult {

    private String searchedText;
    private List<PredictionLocElement> predictionList;

    /**
     * Both values are stored as given; the list is kept by reference, so later changes to the
     * caller's list show through getPredictionList.
     */
    public PredictionLocSearchResult(String searchedText , List<PredictionLocElement> predictionList) {
        this.searchedText = searchedText;
        this.predictionList = predictionList;
    }

    public String getSearchedText() {
        return searchedText;
    }

    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public List<PredictionLocElement> getPredictionList() {
        return predictionList;
    }

    public void setPredictionList(List<PredictionLocElement> predictionList) {
        this.predictionList = predictionList;
    }
}
