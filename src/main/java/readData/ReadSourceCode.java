/*
 * Walks a source folder depth-first, parses each .java file with JavaParser and turns every
 * top-level class or interface into a ClassBean added to the caller's vector, which all recursive
 * calls share. readClass reads one type's direct members. Each method or constructor becomes a
 * MethodBean with its text, return type, parameter types and the names of the calls inside it.
 * Each non-static field of a class yields one InstanceVariableBean per declared variable, and
 * getText supplies the text of every node kept.
 */
package readData;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseResult;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.body.BodyDeclaration;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.Parameter;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.MethodCallExpr;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import parser.bean.ClassBean;
import parser.bean.InstanceVariableBean;
import parser.bean.MethodBean;

/**
 * Reads the classes of a version of a system from its source folder.
 */
public class ReadSourceCode {

	/**
	 * Parses every .java file under folder, subfolders included, and adds a ClassBean to code for
	 * each top-level class or interface. A file that does not parse is named on standard output
	 * and skipped; a missing folder adds nothing.
	 */
	public static Vector<ClassBean> readSourceCode(File folder, Vector<ClassBean> code) {
		// listFiles gives null for a path that is not a directory or cannot be read, and then the
		// vector comes back unchanged.
		File[] files = folder.listFiles();
		if (files == null) {
			return code;
		}
		JavaParser parser = new JavaParser();
		for (File file : files) {
			if (file.isDirectory()) {
				// The subfolder's classes go into the same vector, so the returned reference is
				// not needed; classes follow the unsorted order listFiles yields.
				readSourceCode(file, code);
			} else if (file.getName().endsWith(".java")) {
				ParseResult<CompilationUnit> result = null;
				try {
					result = parser.parse(file);
				} catch (IOException e) {
					// A read failure is handled like a parse failure: the check below reports the
					// file and skips it.
					result = null;
				}
				// A result with problems is skipped even when JavaParser built a partial tree.
				if (result == null || !result.isSuccessful() || !result.getResult().isPresent()) {
					System.out.println("Not parsed: " + file.getAbsolutePath());
					continue;
				}
				CompilationUnit unit = result.getResult().get();
				// A file without a package declaration gets an empty package name.
				String belongingPackage = unit.getPackageDeclaration().isPresent() ? unit.getPackageDeclaration().get().getNameAsString() : "";
				for (TypeDeclaration<?> type : unit.getTypes()) {
					// Enum and annotation declarations are skipped, and nested types are never
					// read as classes of their own.
					if (type instanceof ClassOrInterfaceDeclaration) {
						code.add(readClass((ClassOrInterfaceDeclaration) type, belongingPackage));
					}
				}
			}
		}
		return code;
	}

	private static ClassBean readClass(ClassOrInterfaceDeclaration type, String belongingPackage) {
		Vector<MethodBean> methods = new Vector<MethodBean>();
		Vector<InstanceVariableBean> instanceVariables = new Vector<InstanceVariableBean>();
		for (BodyDeclaration<?> member : type.getMembers()) {
			// CallableDeclaration covers methods and constructors alike, so a constructor appears
			// as a method named after its class.
			if (member instanceof CallableDeclaration) {
				CallableDeclaration<?> callable = (CallableDeclaration<?>) member;
				Vector<String> parameterTypes = new Vector<String>();
				for (Parameter parameter : callable.getParameters()) {
					parameterTypes.add(parameter.getType().asString());
				}
				Vector<MethodBean> calls = new Vector<MethodBean>();
				// findAll searches the whole body, lambdas and anonymous classes included. Only
				// the called name is kept, so a.save() and b.save() both become save, and a name
				// called twice is listed twice.
				for (MethodCallExpr call : callable.findAll(MethodCallExpr.class)) {
					calls.add(new MethodBean(call.getNameAsString()));
				}
				// Constructors have no return type and get null.
				String returnType = (callable instanceof MethodDeclaration) ? ((MethodDeclaration) callable).getType().asString() : null;
				methods.add(new MethodBean(callable.getNameAsString(), getText(callable), returnType, parameterTypes, calls));
			} else if (member instanceof FieldDeclaration && !((FieldDeclaration) member).isStatic() && !type.isInterface()) {
				FieldDeclaration field = (FieldDeclaration) member;
				String visibility = field.getAccessSpecifier().asString();
				// A declaration such as private int a, b = 1; gives two beans with the same
				// visibility, each with its own name and initializer.
				for (VariableDeclarator variable : field.getVariables()) {
					String initialization = variable.getInitializer().isPresent() ? getText(variable.getInitializer().get()) : null;
					instanceVariables.add(new InstanceVariableBean(visibility, variable.getType().asString(), variable.getNameAsString(), initialization));
				}
			}
		}
		// Only the first extended type is kept and implemented interfaces are ignored;
		// getNameAsString returns the bare identifier without qualifier or type arguments.
		String superclass = type.getExtendedTypes().isEmpty() ? null : type.getExtendedTypes().get(0).getNameAsString();
		// Interfaces are never reported as abstract, whatever their modifiers.
		return new ClassBean(type.getNameAsString(), belongingPackage, getText(type), superclass,
				type.isAbstract() && !type.isInterface(), methods, instanceVariables);
	}

	/** The node's text as it stands in the file. */
	private static String getText(Node node) {
		// Printing the token range keeps the file's own spacing, comments and layout; a node
		// without tokens falls back to JavaParser's pretty-printed form.
		return node.getTokenRange().isPresent() ? node.getTokenRange().get().toString() : node.toString();
	}
}
