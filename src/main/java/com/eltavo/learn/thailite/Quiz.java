package com.eltavo.learn.thailite;

import java.util.Random;

/**
 * Multiple-choice question holding its answers and the index of the correct one.
 */
public class Quiz {
	// We will provide four options for mutiple choice questions where one is the correct answer.
	public static final int NUMBER_OF_ANSWERS = 4;
	
	private String question;
	private String pronounciation;
	private String sound;
	private String[] answers;
	
	// The position of the correct answer in the answers array.
	private int correctAnswerPos;
	
	/**
	 * Constructs a quiz with the given question and answers.
	 */
	public Quiz(String question, String pronounciation, String sound, String[] answers, int correctAnswerPos){
		this.question = question;
		this.pronounciation = pronounciation;
		this.sound = sound;
		this.answers = answers;
		this.correctAnswerPos = correctAnswerPos;
	}
	
	public String getQuestion() {
		return question;
	}
	
	public String getPronounciation() {
		return pronounciation;
	}
	public String getSound() {
		return sound;
	}
	/**
	 * Returns the stored array itself, which randomize reorders in place.
	 */
	public String[] getAnswers() {
		return answers;
	}
	
	public void setAnswers(String[] answer){
		this.answers = answer;
	}
	public int getCorrectAnswer() {
		return correctAnswerPos;
	}
	
	public String getCorrectAnswerValue(){
		return answers[correctAnswerPos];
	}
	
	
	/**
	 * Swaps the correct answer into a random slot, and answers needs at least NUMBER_OF_ANSWERS
	 * entries. For example, with the correct answer at 0 and a draw of 2, slots 0 and 2 swap and
	 * correctAnswerPos becomes 2.
	 */
	public void randomize() {
		Random random = new Random();
		
		// Randomly determine the new position for the correct answer.
		int newAnswerPos = random.nextInt(NUMBER_OF_ANSWERS);
		
		// Swap the correct answer into that position.
		
		String temp = answers[newAnswerPos];
		answers[newAnswerPos] = answers[correctAnswerPos];
		answers[correctAnswerPos] = temp;
		correctAnswerPos = newAnswerPos;
		
	}
}
