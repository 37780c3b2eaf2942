package co.raldevex.qiblacompass.model;

import java.util.List;

// The Arabic verse texts of one surah.
public class SurahArabicContent {

    private List<String> arabicTextList;

    public List<String> getArabicTextList() {
        return arabicTextList;
    }

    public void setArabicTextList(List<String> arabicTextList) {
        this.arabicTextList = arabicTextList;
    }
}
