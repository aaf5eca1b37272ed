package parser.bean;

import java.util.Vector;

/**
 * A method or constructor of a class, or, inside getMethodCalls, a called method that only has
 * its name.
 */
public class MethodBean {

	private String name;
	private String textContent;
	private String returnType;
	private Vector<String> parameterTypes;
	private Vector<MethodBean> methodCalls;

	/**
	 * returnType is null for a constructor.
	 */
	public MethodBean(String name, String textContent, String returnType, Vector<String> parameterTypes, Vector<MethodBean> methodCalls) {
		this.name = name;
		this.textContent = textContent;
		this.returnType = returnType;
		this.parameterTypes = parameterTypes;
		this.methodCalls = methodCalls;
	}

	/** A called method, named after the call. */
	public MethodBean(String name) {
		this(name, "", null, new Vector<String>(), new Vector<MethodBean>());
	}

	public String getName() {
		return name;
	}

	/** The method's text as it stands in the file, from its first modifier to its closing brace. */
	public String getTextContent() {
		return textContent;
	}

	/** null for a constructor. */
	public String getReturnType() {
		return returnType;
	}

	public Vector<String> getParameterTypes() {
		return parameterTypes;
	}

	/** One MethodBean for each call in the body, in the order of the text. */
	public Vector<MethodBean> getMethodCalls() {
		return methodCalls;
	}

	/** Non-blank lines of the method's text. */
	public int getLOC() {
		return countNonBlankLines(textContent);
	}

	static int countNonBlankLines(String text) {
		int lines = 0;
		for (String line : text.split("\r\n|\r|\n")) {
			if (line.trim().length() > 0) {
				lines++;
			}
		}
		return lines;
	}
}
