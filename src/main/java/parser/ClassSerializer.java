/*
 * Writes class beans back out as Java source text, one file per class: a class header, one line
 * per instance variable, a blank line, each method's stored text re-indented, then a closing
 * brace. The collection overload calls the single-class writer once per bean.
 */
package parser;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;

import parser.bean.ClassBean;
import parser.bean.InstanceVariableBean;
import parser.bean.MethodBean;

public class ClassSerializer {

	public static void serialize(ClassBean classBean, String path) throws FileNotFoundException {

		// The file name is the path and class name joined directly, so the path must end with a
		// separator; an existing file of that name is overwritten.
		PrintWriter out = new PrintWriter(path + classBean.getName() + ".java");
		out.write("public class " + classBean.getName() + " {\n\n");

		for (InstanceVariableBean instanceVariable: classBean.getInstanceVariables()) {
			out.write(	"\t" + 
						instanceVariable.getVisibility() + " " +
						instanceVariable.getType() + " " +
						instanceVariable.getName() +
						(instanceVariable.getInitialization() != null ? (" = " + instanceVariable.getInitialization()) : "") +
						";\n"
					 );
		}

		out.write("\n");

		for (MethodBean methodBean: classBean.getMethods()) {
			out.write(
						"\t" +
						methodBean.getTextContent().replace("\n  ", "\n\t\t").replace("}\n", "\t}\n" )
						+ "\n"
					 );
		}

		out.write("}");

		out.close();
	}

	public static void serialize(Collection<ClassBean> classBeans, String path) throws FileNotFoundException  {
		for (ClassBean classBean: classBeans) {
			serialize(classBean, path);
		}
	}
}
