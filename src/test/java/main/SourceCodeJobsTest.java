/*
 * Builds a tiny system under Sources.DATA, with a refactoring list per version and the Shape and
 * Square sources from Sources. It runs each program's main and checks the CSV rows, log or printed
 * text produced. Version folders are named system_version, and the version written out is the part
 * after the underscore, so a folder ending in _0.20 gives 0.20.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import support.Sources;

/**
 * The programs that read refactoring files and source code, each run from its main.
 */
public class SourceCodeJobsTest {

	// Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO of Shape and Square of Sources
	private static final String SHAPE_METRICS = "p.Shape;11;3;0;1;2;1;1;2;3;0;";
	/**
	 * Each constant ends in a semicolon, so startsWith and endsWith match whole fields.
	 */
	private static final String SQUARE_METRICS = "p.Square;13;4;1;0;6;0;0;1;1;1;";
	// BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality
	private static final String SHAPE_FLAGS = ";false;true;false;true;false;false;false;false;false;true;";
	private static final String SQUARE_FLAGS = ";false;false;false;true;false;false;true;false;false;false;";

	@After
	public void cleanUp() {
		Sources.cleanUp();
	}

	/**
	 * The refactoring list goes to refactoring/system, named after the folder plus "
	 * refactorings.txt", and the two sources go to sourceCode/system/folder/p; an extra first
	 * source replaces Shape.
	 */
	private static void writeVersion(String system, String folder, String refactorings, String... sources) throws Exception {
		Sources.makeFolder(Sources.DATA + "refactoring/" + system);
		Sources.write(new File(Sources.DATA + "refactoring/" + system + "/" + folder + " refactorings.txt"), refactorings);
		Sources.write(new File(Sources.DATA + "sourceCode/" + system + "/" + folder + "/p/Shape.java"), sources.length > 0 ? sources[0] : Sources.SHAPE);
		Sources.write(new File(Sources.DATA + "sourceCode/" + system + "/" + folder + "/p/Square.java"), Sources.SQUARE);
	}

	private static String[] lines(String path) throws Exception {
		// split drops trailing empty strings, so a final newline adds no row.
		return Sources.readAll(new File(path)).split("\n");
	}

	@Test
	public void mainMeasuresEachRefactoredClassAndLogsTheOthers() throws Exception {
		// Shape is refactored twice by different types, and p.Missing has no source.
		writeVersion("ArgoUML", "ArgoUML_0.20", "extract_method;p.Shape\nmove_method;p.Missing\nmove_method;p.Shape\n");

		Sources.run(Main.class);

		String[] rows = lines(Sources.DATA + "DataArgoUML.csv");
		assertEquals(3, rows.length);
		// 27 fields: Refactoring, Version, Class, ten metrics, CCBC and C3, ten flags and two more
		// flags; field 13 is CCBC, which must be positive.
		assertEquals(27, rows[0].split(";").length);
		assertTrue(rows[1], rows[1].startsWith("extract_method;0.20;" + SHAPE_METRICS));
		assertTrue(rows[1], rows[1].endsWith(SHAPE_FLAGS + "false;false"));
		assertEquals(27, rows[1].split(";").length);
		assertTrue(Double.valueOf(rows[1].split(";")[13]) > 0);
		// The two rows for Shape differ only in their type, and the class without source only
		// reaches errorLog.txt.
		assertEquals(rows[1].replace("extract_method", "move_method"), rows[2]);
		assertEquals("0.20 : p.Missing\n", Sources.readAll(new File(Sources.DATA + "errorLog.txt")));
	}

	@Test
	public void computeMetricsNonRefactoredClassesAddsTheOtherClasses() throws Exception {
		writeVersion("Xerces", "Xerces_1.0", "extract_method;p.Square\n");

		Sources.run(ComputeMetricsNonRefactoredClasses.class);

		String[] rows = lines(Sources.DATA + "RawDataXerces.csv");
		assertEquals(3, rows.length);
		// Square is the refactored class; Shape follows as NOT_REFACTORED with its own metrics.
		assertTrue(rows[1], rows[1].startsWith("extract_method;1.0;" + SQUARE_METRICS));
		assertTrue(rows[1], rows[1].endsWith(SQUARE_FLAGS + "false;false"));
		assertTrue(rows[2], rows[2].startsWith("NOT_REFACTORED;1.0;" + SHAPE_METRICS));
	}

	@Test
	public void computeOnlyAntipatternsWritesTheColumnsOfItsHeader() throws Exception {
		// A separate data root whose refactoring file has a different suffix and whose version
		// holds Shape alone.
		String data = Sources.DATA.replace("/researcher/", "/alice/");
		Sources.write(new File(data + "refactoring/ApacheAnt/apache_1.8 refs.txt"), "extract_method;p.Shape\n");
		Sources.write(new File(data + "sourceCode/ApacheAnt/apache_1.8/p/Shape.java"), Sources.SHAPE);

		Sources.run(ComputeOnlyAntipatterns.class);

		String[] rows = lines(data + "RawDataAntipatternsApacheAnt.csv");
		assertEquals(2, rows.length);
		assertEquals(rows[0].split(";").length, rows[1].split(";").length);
		// The metric columns are written as 0 and 0.0 while the flags are computed, the last two
		// being true and false.
		assertEquals("extract_method;1.8;p.Shape;0;0;0;0;0;0;0;0;0;0;0.0;0.0" + SHAPE_FLAGS + "true;false", rows[1]);
		assertTrue(rows[0].startsWith("Refactoring;Version;Class;LOC;"));
	}

	@Test
	public void makeIsRefactoredDataMarksEachClass() throws Exception {
		writeVersion("ApacheAnt", "apache_1.8", "extract_method;p.Square\nmove_method;p.Square\n");

		Sources.run(MakeIsRefactoredData.class);

		String[] rows = lines(Sources.DATA + "IsRefactoredDataApacheAnt.csv");
		assertEquals(3, rows.length);
		// Square appears once although refactored twice and is marked 1 in its third field; Shape
		// is marked 0, and both rows end with 1.
		assertEquals("1.8;p.Square;1;13;4;1;0;6;0;0;1;1;1;1", rows[1]);
		assertEquals("1.8;p.Shape;0;11;3;0;1;2;1;1;2;3;0;1", rows[2]);
	}

	@Test
	public void makeMatrixToComputeCoOccorrencesMarksTheTypesOfEachClass() throws Exception {
		// Two empty ARFF files whose names carry extract_method and pull_up are written, and
		// getVectorOfRefactoring must return exactly those two types; the expected rows follow the
		// order it returns.
		Sources.write(new File(Sources.DATA + "ResultSingleRefactoring/Xerces/weka/extract_method_metrics.arff"), "");
		Sources.write(new File(Sources.DATA + "ResultSingleRefactoring/Xerces/weka/pull_up_antipatterns.arff"), "");
		writeVersion("Xerces", "Xerces_1.0", "extract_method;p.Square\nextract_method;p.Shape\npull_up;p.Square\n");
		Vector<String> types = MakeMatrixToComputeCoOccorrences.getVectorOfRefactoring();
		String header = "Class;Version;";
		String square = "Square;1.0;";
		String shape = "Shape;1.0;";
		for (String type : types) {
			header += type + ";";
			square += "1;";
			shape += (type.equals("extract_method") ? 1 : 0) + ";";
		}

		Sources.run(MakeMatrixToComputeCoOccorrences.class);

		// Classes are written without their package: Square with every type, Shape with
		// extract_method alone.
		String[] rows = lines(Sources.DATA + "CoOccXerces.csv");
		assertEquals(2, types.size());
		assertEquals(3, rows.length);
		assertTrue(types.contains("pull_up"));
		assertEquals(header, rows[0]);
		assertEquals(square, rows[1]);
		assertEquals(shape, rows[2]);
	}

	@Test
	public void computeNumberOfRemovedAntipatternsComparesWithTheNextVersion() throws Exception {
		Sources.makeFolder(Sources.DATA + "ResultSingleRefactoring/ApacheAnt/results");
		// the class loses its public field, and so CDSBP, in the next version, 1.10, but not in 1.2
		writeVersion("ApacheAnt", "apache_1.9", "extract_method;p.Shape\nextract_method;p.Shape\nextract_method;p.Gone\n");
		writeVersion("ApacheAnt", "apache_1.10", "extract_method;p.Shape\n", Sources.SHAPE.replace("public String", "private String"));
		writeVersion("ApacheAnt", "apache_1.2", "");

		Sources.run(ComputeNumberOfRemovedAntipatterns.class);

		String results = Sources.DATA + "ResultSingleRefactoring/ApacheAnt/results/";
		// Each refactoring of Shape counts, so the 2s sit under CDSBP, LazyClass and
		// SpeculativeGenerality, the antipatterns set in SHAPE_FLAGS.
		assertEquals("extract_method;0;2;0;2;0;0;0;0;0;2;0", lines(results + "NumberRefactoredAntipatternsApacheAnt.csv")[1]);
		// CDSBP went away in 1.10, giving 100.0, while LazyClass and SpeculativeGenerality stayed,
		// giving 0.0; columns whose count is 0 hold NaN.
		assertEquals("extract_method;NaN;100.0;NaN;0.0;NaN;NaN;NaN;NaN;NaN;0.0;NaN", lines(results + "RemovedAntipatternsPercentageApacheAnt.csv")[1]);
	}

	@Test
	public void computeMetricsBeforeAndAfterRefactoringPairsTheNextVersion() throws Exception {
		for (String version : new String[] { "0.9", "0.10", "0.11" }) {
			// Folders for versions 0.9, 0.10 and 0.11 exist even though they hold no source.
			Sources.makeFolder(Sources.DATA + "sourceCode/ArgoUML/ArgoUML_" + version);
		}
		// p.A is refactored in 0.9 and measured again as NOT_REFACTORED in 0.10, while p.B and p.C
		// have no refactored row.
		Sources.write(new File(Sources.DATA + "RawDataArgoUML.csv"), "header\n"
				+ "NOT_REFACTORED;0.10;p.A;20;2;1;0;3;1;0;2;2;0;0.5;0.25;flags\n"
				+ "extract_method;0.9;p.A;10;1;1;0;2;1;0;1;1;0;0.5;0.75;flags\n"
				+ "NOT_REFACTORED;0.10;p.B;5;1;1;0;2;1;0;1;1;0;0.0;0.0;flags\n"
				+ "NOT_REFACTORED;0.11;p.C;5;1;1;0;2;1;0;1;1;0;0.0;0.0;flags\n");

		String printed = Sources.run(ComputeMetricsBeforeAndAfterRefactoring.class);

		String[] rows = lines(Sources.DATA + "MetricsBeforeAfterRefactoringArgoUML.csv");
		assertEquals(2, rows.length);
		assertEquals(26, rows[0].split(";").length);
		// Before comes from the 0.9 row and after from the 0.10 row. The 26 fields are
		// Refactoring, Class, Version, System and eleven metrics for each moment, one of the
		// twelve being left out, and the flags column is dropped.
		assertEquals("extract_method;p.A;0.9;ArgoUML;10;1;1;0;2;1;0;1;0;0.5;0.75;20;2;1;0;3;1;0;2;0;0.5;0.25", rows[1]);
		// Both unpaired classes are named in the printed output with version 0.11.
		assertTrue(printed.contains("p.B in version 0.11"));
		assertTrue(printed.contains("p.C in version 0.11"));
	}

	@Test
	public void findNotRefactoredClassesPrintsAffectedClassesNeverRefactored() throws Exception {
		String folder = Sources.DATA + "refactoring/Xerces/";
		Sources.write(new File(folder + "Xerces_1.9 r.txt"), "extract_method;p.Refactored\n");
		for (String release : new String[] { "1.10", "1.11", "1.12" }) {
			Sources.write(new File(folder + "Xerces_" + release + " r.txt"), "");
		}
		String rows = "header\n";
		for (String release : new String[] { "1.11", "1.12" }) {
			// The last field is the flag: p.Kept is true in both later releases, p.Fixed only in
			// 1.11, p.Clean only appears false, and p.Refactored was refactored in 1.9.
			rows += release + ";p.Kept;f;f;t;true\n" + release + ";p.Refactored;f;f;t;true\n" + release + ";p.Fixed;f;f;t;" + release.equals("1.11") + "\n";
		}
		Sources.write(new File(Sources.DATA + "SummaryAntipattern/RawDataAntipatternsXerces.csv"), rows + "1.11;p.Clean;f;f;t;false\n");

		String printed = Sources.run(FindNOTrefactoredClasses.class);

		// Only the class flagged in every release and never refactored is printed.
		assertTrue(printed, printed.contains("Xerces p.Kept"));
		assertFalse(printed.contains("Xerces p.Refactored"));
		assertFalse(printed.contains("Xerces p.Fixed"));
		assertFalse(printed.contains("Xerces p.Clean"));
	}

	@Test
	public void findRefactoredAntipatternsPrintsClassesWhoseAntipatternWentAway() throws Exception {
		String folder = Sources.DATA + "refactoring/ArgoUML/";
		String rows = "header\n";
		for (String release : new String[] { "1.2", "1.9", "1.10" }) {
			Sources.write(new File(folder + "ArgoUML_" + release + " r.txt"), "extract_method;p.Fixed\nextract_method;p.Fixed\nextract_method;p.Still\nmove_method;p.Moved\n");
			for (String c : new String[] { "Fixed", "Still", "Moved" }) {
				// Every class is flagged in 1.2 and p.Still in every release, so p.Fixed and
				// p.Moved lose their flag between 1.2 and 1.9.
				rows += release + ";p." + c + ";f;f;f;f;" + (release.equals("1.2") || c.equals("Still")) + "\n";
			}
		}
		Sources.write(new File(Sources.DATA + "SummaryAntipattern/RawDataAntipatternsArgoUML.csv"), rows);

		String printed = Sources.run(FindRefactoredAntipatterns.class);

		// The line ends in 1 although p.Fixed is listed twice in each release; p.Moved, refactored
		// by move_method, is not reported.
		assertTrue(printed, printed.contains("ArgoUML 1.2-1.9   p.Fixed 1\n"));
		assertFalse(printed.contains("p.Still "));
		assertFalse(printed.contains("p.Moved "));
	}

	@Test
	public void testPrintsTheCallsAndWritesTheMetricsOfEachClass() throws Exception {
		String folder = "/Users/someuser/Desktop/Source/";
		// The sources go into the fixed folder that test.Test reads.
		Sources.write(new File(folder + "p/Shape.java"), Sources.SHAPE);
		Sources.write(new File(folder + "p/Square.java"), Sources.SQUARE);

		String printed = Sources.run(test.Test.class);

		// The calls inside area are printed by name, one per line, as ReadSourceCode collects
		// them.
		assertTrue(printed, printed.contains("area CALLS:\ngetSides\nlength\ntoString\ndoubleValue\nabs\n"));
		String[] rows = lines(folder + "Data.csv");
		assertEquals(3, rows.length);
		for (String row : rows) {
			// A limit of -1 keeps trailing empty fields, so every row, the header included, has
			// 27.
			assertEquals(27, row.split(";", -1).length);
		}
		assertTrue(rows[0].contains(";NOO;CCBC;C3;BLOB;"));
		// The two class rows may come in either order.
		String shape = rows[1].contains(";Shape;") ? rows[1] : rows[2];
		// The Shape row starts with an empty refactoring field and the text null for its version,
		// followed by Shape's metrics.
		assertTrue(shape, shape.startsWith(";null;Shape;11;3;0;1;2;1;1;2;3;0;"));
	}
}
