/*
 * Holds a race's winning entry. Plain values and nested objects are stored by reference as given.
 * Silk description, winning distances and jockey have setters only, so they cannot be read back
 * through this class.
 */
package com.garleria.ruk.android.object;

/**
 * The winner of a race run: its horse, jockey, trainer, cloth and silk.
 */
public class Winner {

	private String cloth;
	private String silkDescription;
	private String silkImage;
	/**
	 * Kept as the source text, with no parsing into numbers.
	 */
	private String winningDistances;
	/**
	 * The Horse, Jockey and Trainer objects are held by reference, so changes made to them
	 * elsewhere show here too.
	 */
	private Horse horse;
	private Jockey jockey;
	private Trainer trainer;

	public String getCloth() {
		return cloth;
	}
	public void setCloth(String cloth) {
		this.cloth = cloth;
	}
	public void setSilkDescription(String silkDescription) {
		this.silkDescription = silkDescription;
	}
	public String getSilkImage() {
		return silkImage;
	}
	public void setSilkImage(String silkImage) {
		this.silkImage = silkImage;
	}
	public void setWinningDistances(String winningDistances) {
		this.winningDistances = winningDistances;
	}
	public Horse getHorse() {
		return horse;
	}
	public void setHorse(Horse horse) {
		this.horse = horse;
	}
	public void setJockey(Jockey jockey) {
		this.jockey = jockey;
	}
	public Trainer getTrainer() {
		return trainer;
	}
	public void setTrainer(Trainer trainer) {
		this.trainer = trainer;
	}
}
