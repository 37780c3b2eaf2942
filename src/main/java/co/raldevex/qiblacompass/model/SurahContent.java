/*
 * Holds a surah's Arabic, meaning and reading texts as three String arrays; each is null until
 * set, and the setters keep the caller's array reference rather than a copy.
 */
package co.raldevex.qiblacompass.model;

public class SurahContent {
	
	private String[] arabicTextList = null;
	private String[] meaningTextList = null;
	private String[] readingTextList = null;
	
	public String[] getArabicTextList() {
		return arabicTextList;
	}
	
	public void setArabicTextList(String[] arabicTextList) {
		this.arabicTextList = arabicTextList;
	}
	
	public String[] getMeaningTextList() {
		return meaningTextList;
	}
	
	public void setMeaningTextList(String[] meaningTextList) {
		this.meaningTextList = meaningTextList;
	}
	
	public String[] getReadingTextList() {
		return readingTextList;
	}
	
	public void setReadingTextList(String[] readingTextList) {
		this.readingTextList = readingTextList;
	}
}
