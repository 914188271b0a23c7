package com.eltavo.learn.thailite;

/**
 * The child row of a phrase. The sound is the clip's base name, without the _m or _f suffix.
 */
public class PhraseChild {
	private String translation;
	private String pronounciation;
	private String tips;
	private String sound;

	public PhraseChild(String translation, String pronounciation, String tips, String sound) {
		this.translation = translation;
		this.pronounciation = pronounciation;
		this.tips = tips;
		this.sound = sound;
	}

	public String getTranslation() {
		return translation;
	}

	public String getPronounciation() {
		return pronounciation;
	}

	public String getTips() {
		return tips;
	}

	public String getSound() {
		return sound;
	}
}
