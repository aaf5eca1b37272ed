package detectAntipatterns;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;

import java.util.Vector;

import measureMetrics.CKMetrics;

import parser.bean.ClassBean;
import parser.bean.InstanceVariableBean;
import parser.bean.MethodBean;

/**
 * The rules that detect the antipatterns of a class.
 */
public class AntipatternDefinitions {

	public static final int BLOB_MEMBERS = 20;
	public static final int BLOB_LCOM = 350;
	public static final int COMPLEX_CLASS_WMC = 100;
	public static final int LAZY_CLASS_NOM = 3;
	public static final int LAZY_CLASS_LOC = 50;
	public static final int LONG_METHOD_LOC = 100;
	public static final int LONG_PARAMETER_LIST = 4;
	public static final int MESSAGE_CHAIN_CALLS = 3;
	public static final int SPECULATIVE_GENERALITY_CHILDREN = 2;
	public static final int FEATURE_ENVY_CALLS = 3;

	/** More than 20 methods and instance variables, and LCOM above 350. */
	public static boolean isBlob(ClassBean c) {
		return CKMetrics.getNOM(c) + c.getInstanceVariables().size() > BLOB_MEMBERS && CKMetrics.getLCOM(c) > BLOB_LCOM;
	}

	/** Class Data Should Be Private: some instance variable is public. */
	public static boolean isCDSBP(ClassBean c) {
		for (InstanceVariableBean variable : c.getInstanceVariables()) {
			if (variable.getVisibility().equals("public")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isComplexClass(ClassBean c) {
		return CKMetrics.getWMC(c) > COMPLEX_CLASS_WMC;
	}

	public static boolean isLazyClass(ClassBean c) {
		return CKMetrics.getNOM(c) < LAZY_CLASS_NOM && c.getLOC() < LAZY_CLASS_LOC;
	}

	/** Some method has more than 100 non-blank lines. */
	public static boolean isLongMethod(ClassBean c) {
		for (MethodBean m : c.getMethods()) {
			if (m.getLOC() > LONG_METHOD_LOC) {
				return true;
			}
		}
		return false;
	}

	/** Some method takes more than 4 parameters. */
	public static boolean isLongParamenterList(ClassBean c) {
		for (MethodBean m : c.getMethods()) {
			if (m.getParameterTypes().size() > LONG_PARAMETER_LIST) {
				return true;
			}
		}
		return false;
	}

	/** Some method chains more than 3 calls in one expression, as in a().b().c().d(). */
	public static boolean isMessageChain(ClassBean c) {
		for (MethodBean m : c.getMethods()) {
			for (MethodCallExpr call : StaticJavaParser.parseBodyDeclaration(m.getTextContent()).findAll(MethodCallExpr.class)) {
				int chained = 1;
				Expression scope = call.getScope().orElse(null);
				while (scope instanceof MethodCallExpr) {
					chained++;
					scope = ((MethodCallExpr) scope).getScope().orElse(null);
				}
				if (chained > MESSAGE_CHAIN_CALLS) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Refused Parent Bequest: c extends a class of system that has methods, and none of c's
	 * methods overrides or calls any of them. Constructors are not inherited, so they do not
	 * count.
	 */
	public static boolean isRPB(ClassBean c, Vector<ClassBean> system) {
		ClassBean parent = CKMetrics.getSuperclass(c, system);
		if (parent == null) {
			return false;
		}
		Vector<String> inherited = new Vector<String>();
		for (MethodBean m : parent.getMethods()) {
			if (m.getReturnType() != null) {
				inherited.add(m.getName());
			}
		}
		if (inherited.isEmpty()) {
			return false;
		}
		Vector<String> used = CKMetrics.getCalledNames(c);
		used.addAll(CKMetrics.getMethodNames(c));
		for (String name : used) {
			if (inherited.contains(name)) {
				return false;
			}
		}
		return true;
	}

	/** c extends nothing and has a method of more than 100 non-blank lines that takes no parameters. */
	public static boolean isSpaghettiCode(ClassBean c) {
		if (c.getSuperclass() != null) {
			return false;
		}
		for (MethodBean m : c.getMethods()) {
			if (m.getLOC() > LONG_METHOD_LOC && m.getParameterTypes().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** c is an abstract class that fewer than two classes of system extend. */
	public static boolean isSpeculativeGenerality(ClassBean c, Vector<ClassBean> system) {
		return c.isAbstract() && CKMetrics.getNOC(c, system) < SPECULATIVE_GENERALITY_CHILDREN;
	}

	/**
	 * Another class of system has an instance variable of c's type while c has one of its type,
	 * and each calls a method of the other.
	 */
	public static boolean isInappropriateIntimacy(ClassBean c, Vector<ClassBean> system) {
		for (ClassBean other : system) {
			if (other != c && hasVariableOfType(other, c.getName()) && hasVariableOfType(c, other.getName())
					&& callsMethodOf(c, other) && callsMethodOf(other, c)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasVariableOfType(ClassBean c, String type) {
		for (InstanceVariableBean variable : c.getInstanceVariables()) {
			if (CKMetrics.getTypeName(variable.getType()).equals(type)) {
				return true;
			}
		}
		return false;
	}

	private static boolean callsMethodOf(ClassBean caller, ClassBean called) {
		Vector<String> names = CKMetrics.getMethodNames(called);
		for (String name : CKMetrics.getCalledNames(caller)) {
			if (names.contains(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Some method of c calls at least 3 distinct methods of one other class of system, and more
	 * of them than of c's own. A called name that c has counts for c.
	 */
	public static boolean isFeatureEnvy(ClassBean c, Vector<ClassBean> system) {
		Vector<String> own = CKMetrics.getMethodNames(c);
		for (MethodBean m : c.getMethods()) {
			Vector<String> called = new Vector<String>();
			CKMetrics.addCalledNames(m, called);
			int ownCalls = 0;
			for (String name : called) {
				if (own.contains(name)) {
					ownCalls++;
				}
			}
			for (ClassBean other : system) {
				if (other != c) {
					Vector<String> names = CKMetrics.getMethodNames(other);
					int otherCalls = 0;
					for (String name : called) {
						if (!own.contains(name) && names.contains(name)) {
							otherCalls++;
						}
					}
					if (otherCalls >= FEATURE_ENVY_CALLS && otherCalls > ownCalls) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
