/*
 * The metric values of one refactored class in one version, filled by setters. Only the
 * refactoring name, version and class have getters, so the metrics leave the object only through
 * toString. compareTo sorts by version, then class. equals agrees with compareTo on the same two
 * fields, so refactoringName does not take part in identity.
 */
package bean;

import java.util.Objects;

/**
 * The metrics of a refactored class in a version of a system, ordered by version and then class.
 */
public class RefactoringClassMetrics implements Comparable<RefactoringClassMetrics> {

	/**
	 * Not part of equals, hashCode or compareTo, so two refactorings of the same class in one
	 * version compare as the same entry.
	 */
	private String refactoringName;
	private String version;
	private String sourceClass;
	private int LOC;
	private int WMC;
	private int DIT;
	private int NOC;
	private int RFC;
	private int CBO;
	private int LCOM;
	private int NOA;
	private int NOO;
	private double CCBC;
	private double C3;

	public String getRefactoringName() {
		return refactoringName;
	}

	public void setRefactoringName(String refactoringName) {
		this.refactoringName = refactoringName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSourceClass() {
		return sourceClass;
	}

	public void setSourceClass(String sourceClass) {
		this.sourceClass = sourceClass;
	}

	public void setLOC(int LOC) {
		this.LOC = LOC;
	}

	public void setWMC(int WMC) {
		this.WMC = WMC;
	}

	public void setDIT(int DIT) {
		this.DIT = DIT;
	}

	public void setNOC(int NOC) {
		this.NOC = NOC;
	}

	public void setRFC(int RFC) {
		this.RFC = RFC;
	}

	public void setCBO(int CBO) {
		this.CBO = CBO;
	}

	public void setLCOM(int LCOM) {
		this.LCOM = LCOM;
	}

	public void setNOA(int NOA) {
		this.NOA = NOA;
	}

	public void setNOO(int NOO) {
		this.NOO = NOO;
	}

	public void setCCBC(double CCBC) {
		this.CCBC = CCBC;
	}

	public void setC3(double C3) {
		this.C3 = C3;
	}

	public int compareTo(RefactoringClassMetrics other) {
		// String.compareTo is lexicographic, so version "10" sorts before "9". Version and
		// sourceClass must be set before sorting, because a null here throws NullPointerException,
		// while equals accepts nulls.
		int byVersion = version.compareTo(other.version);
		if (byVersion != 0) {
			return byVersion;
		}
		// Only reached when the versions are equal, so classes sort by name within a version.
		return sourceClass.compareTo(other.sourceClass);
	}

	/** The same class in the same version. */
	public boolean equals(Object o) {
		if (!(o instanceof RefactoringClassMetrics)) {
			return false;
		}
		RefactoringClassMetrics other = (RefactoringClassMetrics) o;
		// The metric values are ignored, so a remeasured class still equals its earlier record.
		return Objects.equals(sourceClass, other.sourceClass) && Objects.equals(version, other.version);
	}

	public int hashCode() {
		return Objects.hash(sourceClass, version);
	}

	/** LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOA;NOO;CCBC;C3 */
	public String toString() {
		// The row carries no version, class or refactoring name, and unlike AnalyzedClass it has
		// no NOM column.
		return LOC + ";" + WMC + ";" + DIT + ";" + NOC + ";" + RFC + ";" + CBO + ";" + LCOM + ";" + NOA + ";" + NOO + ";" + CCBC + ";" + C3;
	}
}
