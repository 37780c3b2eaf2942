/*
 * Holds one survey: its question, answer choices, per-choice result counts and the user's answer
 * state. Every constructor creates empty choice and result lists, so both start non-null, and the
 * reset methods clear them in place and zero totalResult.
 */
package co.raldevex.qiblacompass.model;

import java.util.ArrayList;
import java.util.List;

public class Survey {
	
	private int id = 0;
	private String languageTag = null;
	private String question = null;
	/**
	 * Stored as given; nothing ties it to the size of choiceList.
	 */
	private int choiceCount = 0;
	private List<String> choiceList = null;
	private List<Integer> resultList = null;
	private int selectedChoiceIndex = 0;
	private boolean isAnswered = false;
	/**
	 * Set only by callers, since addResult does not add to it, so it can differ from the sum of
	 * resultList.
	 */
	private int totalResult = 0;
	private boolean isProcessing = false;
	private String retrievedTime = null;
	
	public Survey() {
		super();
		id = 0;
		init();
	}
	
	public Survey(int idIn) {
		super();
		id = idIn;
		init();
	}
	
	public Survey(int idIn, int choiceCountIn) {
		super();
		id = idIn;
		choiceCount = choiceCountIn;
		init();
	}
	
	private void init() {
		choiceList = new ArrayList<String>();
		resultList = new ArrayList<Integer>();
	}
	
	/**
	 * Leaves id, question, choiceCount, selectedChoiceIndex and the answer state unchanged. If
	 * setChoiceList or setResultList stored null, these clear calls throw NullPointerException.
	 */
	public void resetLists() {
		choiceList.clear();
		resultList.clear();
		totalResult = 0;
	}
	
	public void resetResultList() {
		resultList.clear();
		totalResult = 0;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int idIn) {
		this.id = idIn;
	}
	
	public String getLanguageTag() {
		return languageTag;
	}
	
	public void setLanguageTag(String languageTagIn) {
		this.languageTag = languageTagIn;
	}
	
	public String getQuestion() {
		return question;
	}
	
	public void setQuestion(String questionIn) {
		this.question = questionIn;
	}
	
	public int getChoiceCount() {
		return choiceCount;
	}
	
	public void setChoiceCount(int choiceCountIn) {
		this.choiceCount = choiceCountIn;
	}
	
	public List<String> getChoiceList() {
		return choiceList;
	}
	
	public void setChoiceList(List<String> choiceListIn) {
		this.choiceList = choiceListIn;
	}
	
	public List<Integer> getResultList() {
		return resultList;
	}
	
	public void setResultList(List<Integer> resultListIn) {
		this.resultList = resultListIn;
	}
	
	public void addChoice(String choiceIn) {
		choiceList.add(choiceIn);
	}
	
	/**
	 * List.add at a position shifts later choices up one place. A position above the current size
	 * throws IndexOutOfBoundsException, for example 3 on a two-item list.
	 */
	public void addChoice(int choiceOrderIn, String choiceIn) {
		choiceList.add(choiceOrderIn, choiceIn);
	}
	
	public void addResult(int resultIn) {
		resultList.add(resultIn);
	}
	
	public void addResult(int orderIn, int resultIn) {
		resultList.add(orderIn, resultIn);
	}
	
	public boolean isAnswered() {
		return isAnswered;
	}
	
	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}
	
	public int getSelectedChoiceIndex() {
		return selectedChoiceIndex;
	}
	
	public void setSelectedChoiceIndex(int selectedChoiceIndex) {
		this.selectedChoiceIndex = selectedChoiceIndex;
	}
	
	public boolean isProcessing() {
		return isProcessing;
	}
	
	public void setProcessing(boolean isProcessingIn) {
		this.isProcessing = isProcessingIn;
	}
	
	public int getTotalResult() {
		return totalResult;
	}
	
	public void setTotalResult(int totalResultIn) {
		this.totalResult = totalResultIn;
	}
	
	public String getRetrievedTime() {
		return retrievedTime;
	}
	
	public void setRetrievedTime(String retrievedTime) {
		this.retrievedTime = retrievedTime;
	}
}
