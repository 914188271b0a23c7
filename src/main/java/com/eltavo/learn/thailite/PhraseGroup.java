package com.eltavo.learn.thailite;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase as a group row of the phrase list; its children hold the translation in the chosen
 * voice.
 */
public class PhraseGroup {
	private int id;
	private String phrase;
	private int favourite;
	private List<PhraseChild> children = new ArrayList<PhraseChild>();

	public PhraseGroup(int id, String phrase, int favourite) {
		this.id = id;
		this.phrase = phrase;
		this.favourite = favourite;
	}

	public int getId() {
		return id;
	}

	public String getPhrase() {
		return phrase;
	}

	public int getFavourite() {
		return favourite;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	public List<PhraseChild> getChildren() {
		return children;
	}
}
