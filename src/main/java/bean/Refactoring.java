package bean;

/**
 * A refactoring found in a version of a system: its type and the class it was applied to.
 */
public class Refactoring {

	private String type;
	private String sourceClass;
	private String systemVersion;

	public Refactoring(String type, String sourceClass, String systemVersion) {
		this.type = type;
		this.sourceClass = sourceClass;
		this.systemVersion = systemVersion;
	}

	public String getType() {
		return type;
	}

	public String getSourceClass() {
		return sourceClass;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String toString() {
		return systemVersion + ";" + type + ";" + sourceClass;
	}
}
