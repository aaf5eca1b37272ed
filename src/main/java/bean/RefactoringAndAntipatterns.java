/*
 * A per-refactoring-type tally of antipatterns, kept as eleven Refactored/Removed count pairs
 * (Inappropriate Intimacy has none). Counts are only set, never incremented here, so a caller
 * raises one by reading its getter and writing back the value plus one. Identity is the type
 * alone, so a set or map holds one tally per refactoring type. toString reports the raw Refactored
 * counts and toStringPercentage the removal ratios, both in the same column order.
 */
package bean;

import java.util.Objects;

/**
 * For one refactoring type, how many refactored classes had each antipattern (Refactored) and how
 * many of those no longer had it in the next version (Removed).
 */
public class RefactoringAndAntipatterns {

	/**
	 * The only field equals and hashCode look at; it may be null, and two null types are then
	 * equal.
	 */
	private String type;
	/**
	 * Each Removed count should not exceed its Refactored count, or its percentage goes above 100.
	 */
	private int blobRefactored;
	private int blobRemoved;
	private int CDSBPRefactored;
	private int CDSBPRemoved;
	private int complexClassRefactored;
	private int complexClassRemoved;
	private int lazyClassRefactored;
	private int lazyClassRemoved;
	private int longMethodRefactored;
	private int longMethodRemoved;
	private int longParameterListRefactored;
	private int longParameterListRemoved;
	private int messageChainRefactored;
	private int messageChainRemoved;
	private int RPBRefactored;
	private int RPBRemoved;
	private int spaghettiCodeRefactored;
	private int spaghettiCodeRemoved;
	private int speculativeGeneralityRefactored;
	private int speculativeGeneralityRemoved;
	private int featureEnvyRefactored;
	private int featureEnvyRemoved;

	/**
	 * Since hashCode depends on type, changing it after the object is stored in a HashSet or used
	 * as a HashMap key makes lookups miss it.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public int getBlobRefactored() {
		return blobRefactored;
	}

	/**
	 * Replaces the count rather than adding to it.
	 */
	public void setBlobRefactored(int blobRefactored) {
		this.blobRefactored = blobRefactored;
	}

	public int getBlobRemoved() {
		return blobRemoved;
	}

	/**
	 * Feeds the numerator of the blob column in toStringPercentage.
	 */
	public void setBlobRemoved(int blobRemoved) {
		this.blobRemoved = blobRemoved;
	}

	public int getCDSBPRefactored() {
		return CDSBPRefactored;
	}

	public void setCDSBPRefactored(int CDSBPRefactored) {
		this.CDSBPRefactored = CDSBPRefactored;
	}

	public int getCDSBPRemoved() {
		return CDSBPRemoved;
	}

	public void setCDSBPRemoved(int CDSBPRemoved) {
		this.CDSBPRemoved = CDSBPRemoved;
	}

	public int getComplexClassRefactored() {
		return complexClassRefactored;
	}

	public void setComplexClassRefactored(int complexClassRefactored) {
		this.complexClassRefactored = complexClassRefactored;
	}

	public int getComplexClassRemoved() {
		return complexClassRemoved;
	}

	public void setComplexClassRemoved(int complexClassRemoved) {
		this.complexClassRemoved = complexClassRemoved;
	}

	public int getLazyClassRefactored() {
		return lazyClassRefactored;
	}

	public void setLazyClassRefactored(int lazyClassRefactored) {
		this.lazyClassRefactored = lazyClassRefactored;
	}

	public int getLazyClassRemoved() {
		return lazyClassRemoved;
	}

	public void setLazyClassRemoved(int lazyClassRemoved) {
		this.lazyClassRemoved = lazyClassRemoved;
	}

	public int getLongMethodRefactored() {
		return longMethodRefactored;
	}

	public void setLongMethodRefactored(int longMethodRefactored) {
		this.longMethodRefactored = longMethodRefactored;
	}

	public int getLongMethodRemoved() {
		return longMethodRemoved;
	}

	public void setLongMethodRemoved(int longMethodRemoved) {
		this.longMethodRemoved = longMethodRemoved;
	}

	public int getLongParameterListRefactored() {
		return longParameterListRefactored;
	}

	public void setLongParameterListRefactored(int longParameterListRefactored) {
		this.longParameterListRefactored = longParameterListRefactored;
	}

	public int getLongParameterListRemoved() {
		return longParameterListRemoved;
	}

	public void setLongParameterListRemoved(int longParameterListRemoved) {
		this.longParameterListRemoved = longParameterListRemoved;
	}

	public int getMessageChainRefactored() {
		return messageChainRefactored;
	}

	public void setMessageChainRefactored(int messageChainRefactored) {
		this.messageChainRefactored = messageChainRefactored;
	}

	public int getMessageChainRemoved() {
		return messageChainRemoved;
	}

	public void setMessageChainRemoved(int messageChainRemoved) {
		this.messageChainRemoved = messageChainRemoved;
	}

	public int getRPBRefactored() {
		return RPBRefactored;
	}

	public void setRPBRefactored(int RPBRefactored) {
		this.RPBRefactored = RPBRefactored;
	}

	public int getRPBRemoved() {
		return RPBRemoved;
	}

	public void setRPBRemoved(int RPBRemoved) {
		this.RPBRemoved = RPBRemoved;
	}

	public int getSpaghettiCodeRefactored() {
		return spaghettiCodeRefactored;
	}

	public void setSpaghettiCodeRefactored(int spaghettiCodeRefactored) {
		this.spaghettiCodeRefactored = spaghettiCodeRefactored;
	}

	public int getSpaghettiCodeRemoved() {
		return spaghettiCodeRemoved;
	}

	public void setSpaghettiCodeRemoved(int spaghettiCodeRemoved) {
		this.spaghettiCodeRemoved = spaghettiCodeRemoved;
	}

	public int getSpeculativeGeneralityRefactored() {
		return speculativeGeneralityRefactored;
	}

	public void setSpeculativeGeneralityRefactored(int speculativeGeneralityRefactored) {
		this.speculativeGeneralityRefactored = speculativeGeneralityRefactored;
	}

	public int getSpeculativeGeneralityRemoved() {
		return speculativeGeneralityRemoved;
	}

	public void setSpeculativeGeneralityRemoved(int speculativeGeneralityRemoved) {
		this.speculativeGeneralityRemoved = speculativeGeneralityRemoved;
	}

	public int getFeatureEnvyRefactored() {
		return featureEnvyRefactored;
	}

	public void setFeatureEnvyRefactored(int featureEnvyRefactored) {
		this.featureEnvyRefactored = featureEnvyRefactored;
	}

	public int getFeatureEnvyRemoved() {
		return featureEnvyRemoved;
	}

	public void setFeatureEnvyRemoved(int featureEnvyRemoved) {
		this.featureEnvyRemoved = featureEnvyRemoved;
	}

	/** Entries of the same refactoring type are the same entry. */
	public boolean equals(Object o) {
		// Counts are ignored, so two tallies of the same type with different numbers are equal; a
		// null argument fails instanceof and gives false.
		return (o instanceof RefactoringAndAntipatterns) && Objects.equals(type, ((RefactoringAndAntipatterns) o).type);
	}

	public int hashCode() {
		// Objects.hashCode gives 0 for a null type, matching equals, which treats two null types
		// as equal.
		return Objects.hashCode(type);
	}

	/** The type, then the Refactored count of each antipattern. */
	public String toString() {
		// Columns run blob, CDSBP, complex class, lazy class, long method, long parameter list,
		// message chain, RPB, spaghetti code, speculative generality, feature envy; Removed counts
		// do not appear here.
		return type + ";" + blobRefactored + ";" + CDSBPRefactored + ";" + complexClassRefactored + ";" + lazyClassRefactored + ";" + longMethodRefactored + ";" + longParameterListRefactored + ";" + messageChainRefactored + ";" + RPBRefactored + ";" + spaghettiCodeRefactored + ";" + speculativeGeneralityRefactored + ";" + featureEnvyRefactored;
	}

	/** The type, then 100 * Removed / Refactored for each antipattern (NaN where none was refactored). */
	public String toStringPercentage() {
		// Uses the same column order as toString, so the two rows line up; for example blobRemoved
		// 3 and blobRefactored 4 give 75.0 in the blob column.
		return type + ";" + percentage(blobRemoved, blobRefactored) + ";" + percentage(CDSBPRemoved, CDSBPRefactored) + ";" + percentage(complexClassRemoved, complexClassRefactored) + ";" + percentage(lazyClassRemoved, lazyClassRefactored) + ";" + percentage(longMethodRemoved, longMethodRefactored) + ";" + percentage(longParameterListRemoved, longParameterListRefactored) + ";" + percentage(messageChainRemoved, messageChainRefactored) + ";" + percentage(RPBRemoved, RPBRefactored) + ";" + percentage(spaghettiCodeRemoved, spaghettiCodeRefactored) + ";" + percentage(speculativeGeneralityRemoved, speculativeGeneralityRefactored) + ";" + percentage(featureEnvyRemoved, featureEnvyRefactored);
	}

	private static double percentage(int removed, int refactored) {
		// The 100.0 makes the division floating-point; integer division would turn 1 removed of 3
		// refactored into 0 instead of 33.333333333333336. A zero refactored count gives NaN when
		// removed is also 0, and Infinity when removed is positive.
		return 100.0 * removed / refactored;
	}
}
