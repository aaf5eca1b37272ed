/*
 * Checks each rule of AntipatternDefinitions on tiny classes parsed from strings, mostly as a pair
 * that falls just on either side of a threshold. Rules on one class take the first bean that read
 * returns. Rules on the whole system take the parsed vector and a class looked up in it by name,
 * and the last cases edit that vector in place.
 */
package detectAntipatterns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import parser.bean.ClassBean;
import support.Sources;

public class AntipatternDefinitionsTest {

	/**
	 * Each source passed here declares one class, so the first bean is the only one.
	 */
	private static ClassBean read(String source) throws Exception {
		return Sources.read(source).get(0);
	}

	/**
	 * Builds empty parameterless methods m0, m1 and so on, one per line, that touch no field and
	 * call nothing.
	 */
	private static String methods(int count) {
		String text = "";
		for (int i = 0; i < count; i++) {
			text += "\tvoid m" + i + "() {}\n";
		}
		return text;
	}

	@Test
	public void sizeAndComplexityRules() throws Exception {
		// 27 methods sharing nothing: LCOM 351; 26: LCOM 325
		assertTrue(AntipatternDefinitions.isBlob(read("class A {\n" + methods(27) + "}")));
		assertFalse(AntipatternDefinitions.isBlob(read("class A {\n" + methods(26) + "}")));

		// The two classes differ only in the count handed to Sources.method, 100 against 99, which
		// places the complexity cut between them.
		assertTrue(AntipatternDefinitions.isComplexClass(read("class A {\n" + Sources.method("void m(int x)", "if (x > 0) x--;", 100) + "}")));
		assertFalse(AntipatternDefinitions.isComplexClass(read("class A {\n" + Sources.method("void m(int x)", "if (x > 0) x--;", 99) + "}")));

		assertTrue(AntipatternDefinitions.isLazyClass(read("class A {\n" + methods(2) + "}")));
		assertFalse(AntipatternDefinitions.isLazyClass(read("class A {\n" + methods(3) + "}")));
		// A single method built with count 46 is not lazy either, so the number of methods alone
		// does not decide it.
		assertFalse(AntipatternDefinitions.isLazyClass(read("class A {\n" + Sources.method("void m()", "m();", 46) + "}")));

		assertTrue(AntipatternDefinitions.isLongMethod(read("class A {\n" + Sources.method("void m()", "m();", 99) + "}")));
		// The negative case passes 98 and a body ending in a line break.
		assertFalse(AntipatternDefinitions.isLongMethod(read("class A {\n" + Sources.method("void m()", "m();\n", 98) + "}")));

		// A constructor counts: five parameters on it are flagged, while four on a method are not.
		assertTrue(AntipatternDefinitions.isLongParamenterList(read("class A { A(int a, int b, int c, int d, int e) {} }")));
		assertFalse(AntipatternDefinitions.isLongParamenterList(read("class A { void m(int a, int b, int c, int d) {} }")));

		assertTrue(AntipatternDefinitions.isSpaghettiCode(read("class A {\n" + Sources.method("void m()", "m();", 99) + "}")));
		// The same long method stops counting once it takes a parameter or once its class extends
		// another.
		assertFalse(AntipatternDefinitions.isSpaghettiCode(read("class A {\n" + Sources.method("void m(int x)", "m(x);", 99) + "}")));
		assertFalse(AntipatternDefinitions.isSpaghettiCode(read("class A extends B {\n" + Sources.method("void m()", "m();", 99) + "}")));
	}

	@Test
	public void rulesOnTheClassText() throws Exception {
		assertTrue(AntipatternDefinitions.isCDSBP(read("class A { private int a; public int b; }")));
		// ReadSourceCode drops static fields, so the public static field never reaches the rule
		// and only the protected field is seen.
		assertFalse(AntipatternDefinitions.isCDSBP(read("class A { protected int a; public static int b; }")));

		// Four links in the outer chain (a, b, e, f) are flagged and three are not; the nested
		// c().d() argument is the same in both.
		assertTrue(AntipatternDefinitions.isMessageChain(read("class A { void m() { x = a().b(c().d()).e().f(); } }")));
		assertFalse(AntipatternDefinitions.isMessageChain(read("class A { void m() { x = a().b(c().d()).e(); } }")));
	}

	@Test
	public void rulesOnTheWholeSystem() throws Exception {
		String parent = "class Parent { Parent() {} void save() {} void load() {} }";
		Vector<ClassBean> system = Sources.read(parent,
				"class Refuses extends Parent { Refuses() { super(); } void other() {} }",
				"class Overrides extends Parent { void save() {} }",
				"class Calls extends Parent { void other() { load(); } }",
				"class OfEmpty extends Empty { void other() {} }",
				"class Empty { Empty() {} }");
		// Refuses only calls super() and adds an unrelated method. Overrides redefines save, Calls
		// uses load, OfEmpty's parent offers nothing but a constructor, and Parent has no
		// superclass.
		assertTrue(AntipatternDefinitions.isRPB(Sources.get(system, "Refuses"), system));
		assertFalse(AntipatternDefinitions.isRPB(Sources.get(system, "Overrides"), system));
		assertFalse(AntipatternDefinitions.isRPB(Sources.get(system, "Calls"), system));
		assertFalse(AntipatternDefinitions.isRPB(Sources.get(system, "OfEmpty"), system));
		assertFalse(AntipatternDefinitions.isRPB(Sources.get(system, "Parent"), system));

		system = Sources.read("abstract class One {}", "class OneChild extends One {}",
				"abstract class Two {}", "class TwoA extends Two {}", "class TwoB extends Two {}", "interface None {}");
		// One has a single subclass, Two has two, OneChild is concrete, and ReadSourceCode never
		// marks an interface abstract.
		assertTrue(AntipatternDefinitions.isSpeculativeGenerality(Sources.get(system, "One"), system));
		assertFalse(AntipatternDefinitions.isSpeculativeGenerality(Sources.get(system, "Two"), system));
		assertFalse(AntipatternDefinitions.isSpeculativeGenerality(Sources.get(system, "OneChild"), system));
		assertFalse(AntipatternDefinitions.isSpeculativeGenerality(Sources.get(system, "None"), system));

		// A and B call each other through fields, C calls A without being called back, and D only
		// holds a field.
		system = Sources.read("class A { B b; void a() { b.b(); } }", "class B { A a; void b() { a.a(); } }",
				"class C { A a; void c() { a.a(); } }", "class D { A a; void d() { } }");
		ClassBean a = Sources.get(system, "A");
		assertTrue(AntipatternDefinitions.isInappropriateIntimacy(a, system));
		assertFalse(AntipatternDefinitions.isInappropriateIntimacy(Sources.get(system, "C"), system));
		// Swapping in a B that no longer calls A clears the flag on A.
		system.remove(Sources.get(system, "B"));
		system.add(Sources.read("class B { A a; void b() { } }").get(0));
		assertFalse(AntipatternDefinitions.isInappropriateIntimacy(a, system));

		String account = "class Account { void open() {} void debit() {} void credit() {} void close() {} void own() {} }";
		// Calls are kept by name only. Envious makes four calls on Account plus own(), a name both
		// classes declare. Fair makes two, and Busy makes three on Account against three on its
		// own methods.
		system = Sources.read(account, "class Envious { void own() {} void m(Account a) { a.open(); a.debit(); a.credit(); a.debit(); own(); } }",
				"class Fair { void own() {} void m(Account a) { a.open(); a.debit(); own(); } }",
				"class Busy { void x() {} void y() {} void z() {} void m(Account a) { a.open(); a.debit(); a.credit(); x(); y(); z(); } }");
		assertTrue(AntipatternDefinitions.isFeatureEnvy(Sources.get(system, "Envious"), system));
		assertFalse(AntipatternDefinitions.isFeatureEnvy(Sources.get(system, "Fair"), system));
		assertFalse(AntipatternDefinitions.isFeatureEnvy(Sources.get(system, "Busy"), system));
	}
}
