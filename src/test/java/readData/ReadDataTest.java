/*
 * Checks the two readers that supply the programs' data. The first test builds a folder tree
 * holding a file in a nested package, a plain class, an unparseable file and a non-Java file. It
 * then checks which classes ReadSourceCode keeps and what it records for their fields, methods,
 * package and size. The second test writes a semicolon-separated refactoring file and checks that
 * ReadRefactoring yields one Refactoring per non-empty line, taking the version from the file
 * name. Each test deletes its temporary folder at the end.
 */
package readData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bean.Refactoring;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import parser.bean.ClassBean;
import parser.bean.InstanceVariableBean;
import parser.bean.MethodBean;
import support.Sources;

public class ReadDataTest {

	@Test
	public void readsClassesOfEveryFileUnderTheFolderAndSkipsTheOnesThatDoNotParse() throws Exception {
		File folder = Files.createTempDirectory("code").toFile();
		Sources.write(new File(folder, "a/b/Shop.java"), "package a.b;\n\npublic class Shop extends Store {\n\n"
				+ "\tprivate static int count;\n\tpublic java.util.List<String> items = new java.util.ArrayList<String>();\n\tint size, limit = 3;\n\n"
				+ "\tpublic Shop() {\n\t\tsuper();\n\t}\n\n\t@Override\n\tpublic void add(String item) {\n\t\titems.add(item.trim());\n\t\tcheck();\n\t}\n}\n"
				+ "interface Store {\n\tint MAX = 1;\n\tvoid add(String item);\n}\n");
		Sources.write(new File(folder, "Plain.java"), "class Plain {}\n");
		Sources.write(new File(folder, "Broken.java"), "class Broken {\n");
		Sources.write(new File(folder, "notes.txt"), "class NotJava {}\n");
		Vector<ClassBean> code = new Vector<ClassBean>();

		// The method fills the vector it is given and returns that same instance.
		assertTrue(ReadSourceCode.readSourceCode(folder, code) == code);
		// Shop.java yields Shop and its second top-level type Store, and Plain.java yields Plain;
		// Broken.java does not parse and notes.txt lacks the .java suffix, so neither adds a
		// class.
		assertEquals(3, code.size());
		ClassBean shop = Sources.get(code, "Shop");
		assertEquals("a.b", shop.getBelongingPackage());
		assertEquals("", Sources.get(code, "Plain").getBelongingPackage());
		assertEquals("Store", shop.getSuperclass());
		// The Shop class text spans 16 lines, 3 of them empty, giving 13.
		assertEquals(13, shop.getLOC());
		assertEquals(0, Sources.get(code, "Store").getInstanceVariables().size());

		Vector<InstanceVariableBean> variables = shop.getInstanceVariables();
		// The static count is left out, while "int size, limit" gives two variables in declaration
		// order.
		assertEquals(3, variables.size());
		assertEquals("public", variables.get(0).getVisibility());
		assertEquals("java.util.List<String>", variables.get(0).getType());
		assertEquals("new java.util.ArrayList<String>()", variables.get(0).getInitialization());
		// Package-private fields report an empty visibility, and fields without an initializer
		// report null.
		assertEquals("", variables.get(1).getVisibility());
		assertNull(variables.get(1).getInitialization());
		assertEquals("limit", variables.get(2).getName());
		assertEquals("3", variables.get(2).getInitialization());

		MethodBean add = shop.getMethods().get(1);
		assertEquals(2, shop.getMethods().size());
		// The constructor is listed first and has no return type.
		assertNull(shop.getMethods().get(0).getReturnType());
		assertEquals("@Override\n\tpublic void add(String item) {\n\t\titems.add(item.trim());\n\t\tcheck();\n\t}", add.getTextContent());
		assertEquals("[String]", add.getParameterTypes().toString());
		String calls = "";
		for (MethodBean call : add.getMethodCalls()) {
			calls += call.getName() + " ";
		}
		// Calls are listed in source order, including calls on other objects and calls to methods
		// Shop does not declare.
		assertEquals("add trim check ", calls);

		assertEquals(0, ReadSourceCode.readSourceCode(new File(folder, "missing"), new Vector<ClassBean>()).size());
		Sources.delete(folder);
	}

	@Test
	public void readsOneRefactoringALineWithTheVersionOfTheFileName() throws Exception {
		File folder = Files.createTempDirectory("refactoring").toFile();
		File file = new File(folder, "Xerces_2.0.1 refactorings.csv");
		// The empty middle line adds no refactoring, and the trailing carriage return does not end
		// up in the class name.
		Sources.write(file, "extract_method;org.apache.xerces.parsers.DOMParser\n\nmove_method;a.B\r\n");

		Vector<Refactoring> refactorings = ReadRefactoring.readRefactoring(file.getAbsolutePath(), "Xerces_");

		assertEquals(2, refactorings.size());
		assertEquals("extract_method", refactorings.get(0).getType());
		assertEquals("org.apache.xerces.parsers.DOMParser", refactorings.get(0).getSourceClass());
		assertEquals("move_method", refactorings.get(1).getType());
		assertEquals("a.B", refactorings.get(1).getSourceClass());
		// The version is the part of the file name between the given prefix and the space.
		assertEquals("2.0.1", refactorings.get(1).getSystemVersion());
		Sources.delete(folder);
	}
}
