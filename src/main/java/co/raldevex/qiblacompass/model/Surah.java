/*
 * Holds one surah's metadata and per-verse texts for display; it only stores what callers set and
 * computes nothing.
 */
package co.raldevex.qiblacompass.model;

public class Surah {
	
	/**
	 * Fields default to 0, null or false until set, so callers must check the string and array
	 * fields for null.
	 */
	private int order = 0;
	private String name = null;
	private int count = 0;
	private int versicleCount = 0;
	private boolean hasReadingText = false;
	private String nuzulOrder = null;
	/**
	 * Setters keep the array reference passed in, so later changes to that array show through the
	 * getters.
	 */
	private String[] versicleArabicTextList = null;
	private String[] versiclePronunciationTextList = null;
	private String[] versicleMeaningTextList = null;
	/**
	 * Arabic verse text held as int values, separate from the String arrays; nothing here keeps
	 * any array's length equal to versicleCount.
	 */
	private int[] versicleArabicTextImageList = null;
	private String duaSoundFileName = null;
	
	public String getName() {
		return name;
	}
	
	public void setName(String nameIn) {
		this.name = nameIn;
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int orderIn) {
		this.order = orderIn;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int countIn) {
		this.count = countIn;
	}
	
	public int getVersicleCount() {
		return versicleCount;
	}
	
	public void setVersicleCount(int versicleCountIn) {
		this.versicleCount = versicleCountIn;
	}
	
	/**
	 * Boolean getter without the get prefix; its setter is setHasReadingText.
	 */
	public boolean hasReadingText() {
		return hasReadingText;
	}
	
	public void setHasReadingText(boolean declaration) {
		this.hasReadingText = declaration;
	}
	
	public String getNuzulOrder() {
		return nuzulOrder;
	}
	
	public void setNuzulOrder(String nuzulOrderIn) {
		this.nuzulOrder = nuzulOrderIn;
	}
	
	public String[] getVersicleMeaningTextList() {
		return versicleMeaningTextList;
	}
	
	public void setVersicleMeaningTextList(String[] versicleMeaningTextList) {
		this.versicleMeaningTextList = versicleMeaningTextList;
	}
	
	public String[] getVersicleArabicTextList() {
		return versicleArabicTextList;
	}
	
	public void setVersicleArabicTextList(String[] versicleArabicTextList) {
		this.versicleArabicTextList = versicleArabicTextList;
	}
	
	public String[] getVersiclePronunciationTextList() {
		return versiclePronunciationTextList;
	}
	
	public void setVersiclePronunciationTextList(String[] versiclePronunciationTextList) {
		this.versiclePronunciationTextList = versiclePronunciationTextList;
	}
	
	public int[] getVersicleArabicTextImageList() {
		return versicleArabicTextImageList;
	}
	
	public void setVersicleArabicTextImageList(int[] versicleArabicTextImageList) {
		this.versicleArabicTextImageList = versicleArabicTextImageList;
	}
	
	public String getDuaSoundFileName() {
		return duaSoundFileName;
	}
	
	public void setDuaSoundFileName(String duaSoundFileName) {
		this.duaSoundFileName = duaSoundFileName;
	}
}
