package parser.bean;

/**
 * A non-static field of a class, as ReadSourceCode reads it.
 */
public class InstanceVariableBean {

	private String visibility;
	private String type;
	private String name;
	private String initialization;

	/**
	 * visibility is "public", "protected", "private" or ""; initialization is the initializer's
	 * text, or null when there is none.
	 */
	public InstanceVariableBean(String visibility, String type, String name, String initialization) {
		this.visibility = visibility;
		this.type = type;
		this.name = name;
		this.initialization = initialization;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getInitialization() {
		return initialization;
	}
}
