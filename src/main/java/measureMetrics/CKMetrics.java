package measureMetrics;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import parser.bean.ClassBean;
import parser.bean.InstanceVariableBean;
import parser.bean.MethodBean;

/**
 * The Chidamber and Kemerer metrics of a class, with NOM, NOA and NOO.
 */
public class CKMetrics {

	private static final Pattern DECISION = Pattern.compile("\\b(if|for|while|case|catch)\\b|&&|\\|\\||\\?");

	private static final String[] PRIMITIVES = { "boolean", "byte", "char", "short", "int", "long", "float", "double", "void" };

	/** Sum over the methods of 1 + the decision points in the method's text. */
	public static int getWMC(ClassBean c) {
		int wmc = 0;
		for (MethodBean m : c.getMethods()) {
			wmc++;
			Matcher matcher = DECISION.matcher(m.getTextContent());
			while (matcher.find()) {
				wmc++;
			}
		}
		return wmc;
	}

	/** depth, plus one for each extends step; a superclass outside system counts one and ends the chain. */
	public static int getDIT(ClassBean c, Vector<ClassBean> system, int depth) {
		if (c.getSuperclass() == null) {
			return depth;
		}
		ClassBean superclass = getSuperclass(c, system);
		if (superclass == null) {
			return depth + 1;
		}
		return getDIT(superclass, system, depth + 1);
	}

	/** Classes of system whose superclass is c. */
	public static int getNOC(ClassBean c, Vector<ClassBean> system) {
		int noc = 0;
		for (ClassBean other : system) {
			if (other != c && c.getName().equals(other.getSuperclass())) {
				noc++;
			}
		}
		return noc;
	}

	/** NOM plus the distinct names of the methods that c's methods call. */
	public static int getRFC(ClassBean c) {
		return getNOM(c) + getCalledNames(c).size();
	}

	/**
	 * Distinct types, other than c itself, primitives and void, named by the instance variables
	 * and by the methods' parameters and return types.
	 */
	public static int getCBO(ClassBean c) {
		Vector<String> types = new Vector<String>();
		for (InstanceVariableBean variable : c.getInstanceVariables()) {
			addCoupledType(c, variable.getType(), types);
		}
		for (MethodBean m : c.getMethods()) {
			addCoupledType(c, m.getReturnType(), types);
			for (String parameterType : m.getParameterTypes()) {
				addCoupledType(c, parameterType, types);
			}
		}
		return types.size();
	}

	private static void addCoupledType(ClassBean c, String type, Vector<String> types) {
		if (type == null) {
			return;
		}
		String name = getTypeName(type);
		for (String primitive : PRIMITIVES) {
			if (primitive.equals(name)) {
				return;
			}
		}
		if (!name.equals(c.getName()) && !types.contains(name)) {
			types.add(name);
		}
	}

	/** The type with its generic arguments, [] and ... stripped: "List<String>[]" gives "List". */
	public static String getTypeName(String type) {
		int generic = type.indexOf('<');
		if (generic > -1) {
			type = type.substring(0, generic);
		}
		return type.replace("[]", "").replace("...", "").trim();
	}

	/**
	 * Pairs of methods sharing no instance variable minus pairs sharing one, 0 when negative. A
	 * method uses a variable whose name stands as a word in its text.
	 */
	public static int getLCOM(ClassBean c) {
		Vector<Vector<String>> used = new Vector<Vector<String>>();
		for (MethodBean m : c.getMethods()) {
			Vector<String> variables = new Vector<String>();
			for (InstanceVariableBean variable : c.getInstanceVariables()) {
				if (Pattern.compile("\\b" + Pattern.quote(variable.getName()) + "\\b").matcher(m.getTextContent()).find()) {
					variables.add(variable.getName());
				}
			}
			used.add(variables);
		}
		int share = 0;
		int noShare = 0;
		for (int i = 0; i < used.size(); i++) {
			for (int j = i + 1; j < used.size(); j++) {
				boolean shared = false;
				for (String variable : used.elementAt(i)) {
					if (used.elementAt(j).contains(variable)) {
						shared = true;
					}
				}
				if (shared) {
					share++;
				} else {
					noShare++;
				}
			}
		}
		return Math.max(noShare - share, 0);
	}

	/** Number of methods, constructors excluded. */
	public static int getNOM(ClassBean c) {
		int nom = 0;
		for (MethodBean m : c.getMethods()) {
			if (m.getReturnType() != null) {
				nom++;
			}
		}
		return nom;
	}

	/** Methods whose name the superclass in system does not have; all of them without such a superclass. */
	public static int getNOA(ClassBean c, Vector<ClassBean> system) {
		return c.getMethods().size() - getNOO(c, system);
	}

	/** Methods whose name the superclass in system has. */
	public static int getNOO(ClassBean c, Vector<ClassBean> system) {
		ClassBean superclass = getSuperclass(c, system);
		if (superclass == null) {
			return 0;
		}
		Vector<String> inherited = getMethodNames(superclass);
		int noo = 0;
		for (MethodBean m : c.getMethods()) {
			if (inherited.contains(m.getName())) {
				noo++;
			}
		}
		return noo;
	}

	/** The class of system, other than c, named as c's superclass, or null. */
	public static ClassBean getSuperclass(ClassBean c, Vector<ClassBean> system) {
		if (c.getSuperclass() != null) {
			for (ClassBean other : system) {
				if (other != c && other.getName().equals(c.getSuperclass())) {
					return other;
				}
			}
		}
		return null;
	}

	public static Vector<String> getMethodNames(ClassBean c) {
		Vector<String> names = new Vector<String>();
		for (MethodBean m : c.getMethods()) {
			names.add(m.getName());
		}
		return names;
	}

	/** Distinct names of the methods called by c's methods. */
	public static Vector<String> getCalledNames(ClassBean c) {
		Vector<String> names = new Vector<String>();
		for (MethodBean m : c.getMethods()) {
			addCalledNames(m, names);
		}
		return names;
	}

	public static void addCalledNames(MethodBean m, Vector<String> names) {
		for (MethodBean call : m.getMethodCalls()) {
			if (!names.contains(call.getName())) {
				names.add(call.getName());
			}
		}
	}
}
