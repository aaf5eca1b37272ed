/*
 * A mutable record of one class's metric values and antipattern flags in one version of a system,
 * filled through its public fields. Identity rests only on version and classPath, so two records
 * of the same class in the same version are equal even when their metrics differ. toString emits
 * them as one semicolon-separated row.
 */
package bean;

import java.util.Objects;

/**
 * The metrics and antipatterns of a class in a version of a system.
 */
public class AnalyzedClass {

	public String version;
	public String classPath;

	public int LOC;
	public int WMC;
	public int DIT;
	public int NOC;
	public int RFC;
	public int CBO;
	public int LCOM;
	public int NOM;
	public int NOA;
	public int NOO;
	public double CCBC;
	public double C3;

	public boolean BLOB;
	public boolean CDSBP;
	public boolean ComplexClass;
	public boolean LazyClass;
	public boolean LongMethod;
	public boolean LongParamenterList;
	public boolean MessageChain;
	public boolean RPB;
	public boolean SpaghettiCode;
	public boolean SpeculativeGenerality;
	public boolean InappropriateIntimacy;
	public boolean FeatureEnvy;

	/** Two analyzed classes are the same class when version and classPath are. */
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false rather than throwing.
		if (!(o instanceof AnalyzedClass)) {
			return false;
		}
		AnalyzedClass other = (AnalyzedClass) o;
		// Objects.equals lets two null versions or class paths count as equal.
		return Objects.equals(version, other.version) && Objects.equals(classPath, other.classPath);
	}

	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal records land in the same hash
		// bucket.
		return Objects.hash(version, classPath);
	}

	/** Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3 and the twelve flags. */
	public String toString() {
		// Doubles print in Java's default form, for example 0.5 as "0.5", and flags as "true" or
		// "false".
		return version + ";" + classPath + ";" + LOC + ";" + WMC + ";" + DIT + ";" + NOC + ";" + RFC + ";" + CBO + ";" + LCOM + ";" + NOM + ";" + NOA + ";" + NOO + ";" + CCBC + ";" + C3 + ";" +
				BLOB + ";" + CDSBP + ";" + ComplexClass + ";" + LazyClass + ";" + LongMethod + ";" + LongParamenterList + ";" + MessageChain + ";" + RPB + ";" + SpaghettiCode + ";" +
				SpeculativeGenerality + ";" + InappropriateIntimacy + ";" + FeatureEnvy;
	}
}
