package measureMetrics;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import parser.bean.ClassBean;
import support.Sources;

public class MetricsTest {

	private static final String BASE = "abstract class Base extends java.util.AbstractList<String> {\n"
			+ "\tpublic void draw() {}\n\tpublic int size() { return 0; }\n}\n";
	private static final String SHAPE = "class Shape extends Base {\n"
			+ "\tprivate int x;\n\tprivate java.util.List<Point>[] points;\n\tprivate Shape parent;\n\tprivate static Color color;\n"
			+ "\tShape(Point origin) { x = 0; }\n"
			+ "\tpublic void draw() {\n\t\tif (x > 0 && x < 9 || x == 3) { move(); }\n\t\tfor (;;) { break; }\n\t\twhile (x > 0) { x = x > 1 ? 1 : 0; }\n"
			+ "\t\tswitch (x) { case 1: case 2: break; }\n\t\ttry { move(); } catch (RuntimeException e) { paint(); }\n\t}\n"
			+ "\tvoid move() { paint(); }\n"
			+ "\tString paint(int w, double h, Color c) { return \"\" + points; }\n}\n";
	private static final String SQUARE = "class Square extends Shape {}\n";
	private static final String CIRCLE = "class Circle extends Shape {}\n";

	@Test
	public void ckMetricsOfAClassAndItsHierarchy() throws Exception {
		Vector<ClassBean> system = Sources.read(BASE, SHAPE, SQUARE, CIRCLE);
		ClassBean base = Sources.get(system, "Base");
		ClassBean shape = Sources.get(system, "Shape");
		ClassBean square = Sources.get(system, "Square");

		// draw: 1 + if, &&, ||, for, while, ?, case, case, catch; the constructor, move and paint 1 each
		assertEquals(13, CKMetrics.getWMC(shape));
		assertEquals(0, CKMetrics.getWMC(square));

		// Square -> Shape -> Base -> AbstractList, which is outside the system
		assertEquals(3, CKMetrics.getDIT(square, system, 0));
		assertEquals(5, CKMetrics.getDIT(square, system, 2));
		assertEquals(0, CKMetrics.getDIT(Sources.read("class Alone {}").get(0), system, 0));

		assertEquals(2, CKMetrics.getNOC(shape, system));
		assertEquals(1, CKMetrics.getNOC(base, system));
		assertEquals(0, CKMetrics.getNOC(square, system));

		// 3 methods, and calls to move and paint
		assertEquals(5, CKMetrics.getRFC(shape));
		assertEquals(3, CKMetrics.getNOM(shape));

		// List, Point, String and Color: not Shape itself, primitives, void or a static field
		assertEquals(4, CKMetrics.getCBO(shape));

		// draw and the constructor share x, move and paint share nothing:
		// 5 pairs without, 1 pair with a shared variable
		assertEquals(4, CKMetrics.getLCOM(shape));
		assertEquals(0, CKMetrics.getLCOM(Sources.read("class Two { int a; void f() { a++; } void g() { a--; } }").get(0)));

		// draw overrides Base.draw; the constructor, move and paint are added
		assertEquals(1, CKMetrics.getNOO(shape, system));
		assertEquals(3, CKMetrics.getNOA(shape, system));
		assertEquals(0, CKMetrics.getNOO(base, system));
		assertEquals(2, CKMetrics.getNOA(base, system));
	}

	@Test
	public void textualMetricsThroughTheSimilarityModel() throws Exception {
		Vector<ClassBean> system = Sources.read(
				"class Alpha { void readFile() { readFile(); } void readLine() { } void close() { } }",
				"class Beta { }",
				"class Gamma { void readFile() { } }");
		ClassBean alpha = Sources.get(system, "Alpha");

		// readFile: void, read x2, file x2 -> (1,2,2,0,0); readLine: void, read, line -> (1,1,0,1,0);
		// close: void, close -> (1,0,0,0,1). Cosines: 3/(3*sqrt3), 1/(3*sqrt2), 1/(sqrt3*sqrt2)
		double expected = (1 / Math.sqrt(3) + 1 / (3 * Math.sqrt(2)) + 1 / Math.sqrt(6)) / 3;
		assertEquals(expected, SemanticMetrics.getC3(alpha), 1e-9);
		assertEquals(0, SemanticMetrics.getC3(Sources.get(system, "Gamma")), 0);

		// Alpha: class 1, alpha 1, void 3, read 3, file 2, line 1, close 1; Beta: class, beta;
		// Gamma: class, gamma, void, read, file
		double normAlpha = Math.sqrt(1 + 1 + 9 + 9 + 4 + 1 + 1);
		double expectedSum = 1 / (normAlpha * Math.sqrt(2)) + (1 + 3 + 3 + 2) / (normAlpha * Math.sqrt(5));
		assertEquals(expectedSum, SemanticMetrics.getSumCCBC(alpha, system), 1e-9);
	}
}
