package parser.bean;

import java.util.Vector;

/**
 * A top-level class or interface of the analysed source code, as ReadSourceCode reads it.
 */
public class ClassBean {

	private String name;
	private String belongingPackage;
	private String textContent;
	private String superclass;
	private boolean isAbstract;
	private Vector<MethodBean> methods;
	private Vector<InstanceVariableBean> instanceVariables;

	/**
	 * belongingPackage is "" for the default package; superclass is the simple name of the
	 * extended type, or null when the class extends nothing.
	 */
	public ClassBean(String name, String belongingPackage, String textContent, String superclass, boolean isAbstract,
			Vector<MethodBean> methods, Vector<InstanceVariableBean> instanceVariables) {
		this.name = name;
		this.belongingPackage = belongingPackage;
		this.textContent = textContent;
		this.superclass = superclass;
		this.isAbstract = isAbstract;
		this.methods = methods;
		this.instanceVariables = instanceVariables;
	}

	/** The simple name. */
	public String getName() {
		return name;
	}

	public String getBelongingPackage() {
		return belongingPackage;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getSuperclass() {
		return superclass;
	}

	/** true for a class declared abstract; false for an interface. */
	public boolean isAbstract() {
		return isAbstract;
	}

	/** Methods and constructors, in the order of the text. */
	public Vector<MethodBean> getMethods() {
		return methods;
	}

	public Vector<InstanceVariableBean> getInstanceVariables() {
		return instanceVariables;
	}

	/** Non-blank lines of the class's text. */
	public int getLOC() {
		return MethodBean.countNonBlankLines(textContent);
	}
}
