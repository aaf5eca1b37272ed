/*
 * Runs each table-building program through its main on small generated files and reads the results
 * back, ARFF through Weka's Instances and text by splitting lines. Inputs go into the fixed
 * folders the programs read, and Sources.cleanUp runs after every test. PrintWekaFormat and
 * SplitDifferentRefactorings keep a static type field; the tests switch it with Sources.setField
 * and restore it in finally, so later tests see the old value.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import support.Sources;
import weka.core.Instances;

/**
 * The programs that turn the data into Weka, R and CSV tables, each run from its main.
 */
public class DataJobsTest {

	/**
	 * A second data root, formed from Sources.DATA by renaming one folder, for the programs that
	 * read there.
	 */
	private static final String DATA1 = Sources.DATA.replace("/researcher/", "/researcher1/");
	/**
	 * Appended to a user's home folder to form the input path of PrintWekaFormat and
	 * SplitDifferentRefactorings.
	 */
	private static final String CHANGE_PRONENESS = "/Dropbox/Systems/Apache Ant_OK/refactoring_change_proneness.csv";

	@After
	public void cleanUp() {
		Sources.cleanUp();
	}

	private static String experimentation(String user) {
		return "/Users/" + user + "/Desktop/Current/QualityAndRefactoring/Experimentation/";
	}

	/** A RawData row: type;version;class, twelve metrics and twelve flags. */
	private static String rawRow(String type, int i) {
		// Metric m of row i is (i * (m + 3)) % 17, plus m on refactored rows. Row 2 gives 6 for
		// its first metric, and for its second 9 (8 + 1) when refactored and 8 when not.
		String row = type + ";1.0;p.C" + i;
		for (int m = 0; m < 12; m++) {
			row += ";" + ((i * (m + 3)) % 17 + (type.equals("NOT_REFACTORED") ? 0 : m));
		}
		for (int f = 0; f < 12; f++) {
			// Flag f is true when (i + f) % 3 is 0, so row 0 has flags 0, 3, 6 and 9 set and row
			// 23 has flags 1, 4, 7 and 10 set.
			row += ";" + ((i + f) % 3 == 0);
		}
		return row + "\n";
	}

	private static String rawData(int positives, int others, int negatives) {
		String text = "Refactoring;Version;Class;...\n";
		for (int i = 0; i < positives + others + negatives; i++) {
			// Rows come in order: positives as extract_method, then the others as move_method,
			// then the negatives.
			text += rawRow(i < positives ? "extract_method" : i < positives + others ? "move_method" : "NOT_REFACTORED", i);
		}
		return text;
	}

	/** Rows type;version;class;changes: a type's rows change more than the others. */
	private static String changeProneness(String... types) {
		String text = "Refactoring;Version;Class;Changes\n";
		for (int t = 0; t < types.length; t++) {
			for (int i = 0; i < 12; i++) {
				// For type index t, the refactored rows change i % 5 + 2t + 2 times, between 2t +
				// 2 and 2t + 6, while each paired NOT_REFACTORED row changes i % 4 times, between
				// 0 and 3. The first pair for extract_method is therefore p.extract_method0 with 2
				// and p.N00 with 0.
				text += types[t] + ";1.0;p." + types[t] + i + ";" + (i % 5 + 2 * t + 2) + "\n";
				text += "NOT_REFACTORED;1.0;p.N" + t + i + ";" + (i % 4) + "\n";
			}
		}
		return text;
	}

	private static Instances load(String path) throws Exception {
		FileReader reader = new FileReader(path);
		Instances instances = new Instances(reader);
		reader.close();
		return instances;
	}

	/**
	 * Counts the instances whose nominal value at the attribute index equals value; attribute 0
	 * holds the class in these files.
	 */
	private static int countClass(Instances instances, int attribute, String value) {
		int count = 0;
		for (int i = 0; i < instances.numInstances(); i++) {
			if (instances.instance(i).stringValue(attribute).equals(value)) {
				count++;
			}
		}
		return count;
	}

	@Test(timeout = 20000)
	public void createBalancedTrainingDataPairsEachPositiveWithTwoNegatives() throws Exception {
		Sources.write(new File(Sources.DATA + "RawDataArgoUML.csv"), rawData(15, 14, 30));
		String output = Sources.DATA + "ResultSingleRefactoring/ArgoUML/weka_balanced/";
		Sources.makeFolder(output);

		Sources.run(CreateBalancedTrainingData.class);

		Instances metrics = load(output + "extract_method_metrics.arff");
		Instances antipatterns = load(output + "extract_method_antipatterns.arff");
		// 45 is 15 positives with two negatives each, and the 13 attributes are the class plus
		// twelve metrics or flags; no move_method file may appear.
		assertEquals(45, metrics.numInstances());
		assertEquals(13, metrics.numAttributes());
		assertEquals(15, countClass(metrics, 0, "1"));
		assertEquals(45, antipatterns.numInstances());
		assertEquals(13, antipatterns.numAttributes());
		assertEquals(15, countClass(antipatterns, 0, "1"));
		assertFalse(new File(output + "move_method_metrics.arff").exists());

		// fewer than two negatives a positive: once all are drawn, a negative is drawn again
		Sources.write(new File(Sources.DATA + "RawDataArgoUML.csv"), rawData(15, 0, 20));
		Sources.run(CreateBalancedTrainingData.class);
		metrics = load(output + "extract_method_metrics.arff");
		assertEquals(45, metrics.numInstances());
		assertEquals(30, countClass(metrics, 0, "0"));
	}

	@Test
	public void printDataForRWritesOneTableARefactoringType() throws Exception {
		Sources.write(new File(DATA1 + "RawDataApacheAnt.csv"), rawData(10, 9, 5));
		String output = DATA1 + "ResultSingleRefactoring/ApacheAnt/r/";
		Sources.makeFolder(output);

		Sources.run(PrintDataForR.class);

		String[] rows = Sources.readAll(new File(output + "extract_method_antipatterns.txt")).split("\n");
		// The header plus all 24 rows: the move_method rows stay in the extract_method table with
		// label 0.
		assertEquals(25, rows.length);
		assertEquals(13, rows[0].split("\t").length);
		// The first data line is row 0, with flags 0, 3, 6 and 9 set; the last is row 23, a
		// negative.
		assertEquals("1\t1\t0\t0\t1\t0\t0\t1\t0\t0\t1\t0\t0", rows[1]);
		assertEquals("0\t0\t1\t0\t0\t1\t0\t0\t1\t0\t0\t1\t0", rows[24]);
		assertFalse(new File(output + "move_method_antipatterns.txt").exists());
	}

	@Test
	public void printWekaFormatWritesAntipatternsThatWekaReads() throws Exception {
		// The raw-data layout is written to the change-proneness path, which the antipatterns
		// setting reads.
		Sources.write(new File("/Users/researcher2" + CHANGE_PRONENESS), rawData(10, 0, 5));
		String output = experimentation("researcher2") + "ApacheAnt/weka/";
		Sources.makeFolder(output);
		Object type = Sources.setField(PrintWekaFormat.class, "type", "antipatterns");
		try {
			Sources.run(PrintWekaFormat.class);
		} finally {
			Sources.setField(PrintWekaFormat.class, "type", type);
		}

		Instances antipatterns = load(output + "extract_method_antipatterns.arff");
		assertEquals(15, antipatterns.numInstances());
		// Instance 0 holds true at attribute 1 because flag 0 of row 0 is set.
		assertEquals("InappropriateIntimacy", antipatterns.attribute(11).name());
		assertEquals("true", antipatterns.instance(0).stringValue(1));
		assertEquals(10, countClass(antipatterns, 0, "1"));
	}

	@Test
	public void modelsOfTheChangesAreFittedAndAggregated() throws Exception {
		// PrintWekaFormat writes the changes of each type as ARFF
		Sources.write(new File("/Users/researcher2" + CHANGE_PRONENESS), changeProneness("extract_method", "move_method", "pull_up"));
		String arff = experimentation("researcher2") + "ApacheAnt/weka/";
		Sources.makeFolder(arff);
		Sources.run(PrintWekaFormat.class);
		// Only move_method's twelve refactored rows may count as 1 in its file.
		assertEquals(12, countClass(load(arff + "move_method_changes.arff"), 0, "1"));

		// ComputeClassificationGoodnesses fits a Logistic model on each
		String weka = experimentation("researcher") + "ArgoUML/weka/";
		for (String type : new String[] { "extract_method", "move_method", "pull_up" }) {
			// The ARFF files are copied to the folder that ComputeClassificationGoodnesses reads.
			Sources.write(new File(weka + type + "_changes.arff"), Sources.readAll(new File(arff + type + "_changes.arff")));
		}
		Sources.makeFolder(experimentation("researcher") + "ArgoUML/results/");
		Sources.run(ComputeClassificationGoodnesses.class);
		String models = Sources.readAll(new File(experimentation("researcher") + "ArgoUML/results/modelsResultsChangesAllData.csv"));
		// One R2 entry per fitted model, three in all.
		assertEquals(3, models.split("R2: ").length - 1);

		// CreateAggregateData takes the odds ratio of each model
		Sources.write(new File(experimentation("bob") + "ArgoUML/results/modelsResultsChangesAllData.csv"), models);
		Sources.run(CreateAggregateData.class);

		String[] rows = Sources.readAll(new File(experimentation("bob") + "resultsChangesAllData.csv")).split("\n");
		assertEquals(4, rows.length);
		// The models file is split into one block per model at lines of asterisks. Each output row
		// must hold the block's first line, the system name and that model's CHANGES odds ratio,
		// ending in a semicolon.
		String[] blocks = models.split("\\*+\n");
		for (int i = 0; i < 3; i++) {
			Matcher oddsRatio = Pattern.compile("Odds Ratios[\\s\\S]*\nCHANGES +(\\S+)").matcher(blocks[i]);
			assertTrue(oddsRatio.find());
			assertEquals(blocks[i].trim().split("\n")[0] + ";ArgoUML;" + oddsRatio.group(1) + ";", rows[i + 1]);
		}
	}

	@Test
	public void splitDifferentRefactoringsRelabelsTheOtherTypes() throws Exception {
		Sources.write(new File("/Users/asmith" + CHANGE_PRONENESS), changeProneness("extract_method"));
		String output = experimentation("asmith") + "ApacheAnt/csv/";
		Sources.makeFolder(output);

		Sources.run(SplitDifferentRefactorings.class);

		String[] rows = Sources.readAll(new File(output + "extract_method_changes.csv")).split("\n");
		// 24 data rows follow the header in input order; NOT_REFACTORED is written as not, and
		// each row ends with a semicolon.
		assertEquals(25, rows.length);
		assertEquals("extract_method;1.0;p.extract_method0;2;", rows[1]);
		assertEquals("not;1.0;p.N00;0;", rows[2]);

		Sources.write(new File("/Users/asmith" + CHANGE_PRONENESS), rawData(10, 0, 1));
		Object type = Sources.setField(SplitDifferentRefactorings.class, "type", "antipatterns");
		try {
			Sources.run(SplitDifferentRefactorings.class);
		} finally {
			Sources.setField(SplitDifferentRefactorings.class, "type", type);
		}
		rows = Sources.readAll(new File(output + "extract_method_antipatterns.csv")).split("\n");
		// With the antipatterns setting, the header and the rows have the same field count, and
		// the header ends with the last two flag names.
		assertEquals(rows[0].split(";").length, rows[1].split(";").length);
		assertTrue(rows[0].endsWith(";InappropriateIntimacy;FeatureEnvy"));
	}

	@Test
	public void normalizeMetricsValuesStandardizesEachMetric() throws Exception {
		String metrics = "";
		for (int i = 1; i <= 3; i++) {
			// Rows 1 to 3 get labels 1, 0, 1; column two 0.5, 1.5, 2.5; nine constant columns;
			// then 10, 20, 30 and 3, 2, 1.
			metrics += (i % 2) + "\t" + (i - 0.5) + "\t1\t2\t3\t4\t5\t6\t7\t8\t9\t" + (10 * i) + "\t" + (4 - i) + "\n";
		}
		String r = DATA1 + "ResultSingleRefactoring/ApacheAnt/r/x_metrics.txt";
		Sources.write(new File(r), "Refactoring\tLOC\tWMC\tDIT\tNOC\tRFC\tCBO\tLCOM\tNOM\tNOA\tNOO\tCCBC\tC3\n" + metrics);
		String arff = DATA1 + "ResultSingleRefactoring/ApacheAnt/weka/x_metrics.arff";
		Sources.write(new File(arff), "@relation metrics\n@attribute Refactoring {0,1}\n\n@data\n\n" + metrics.replace("\t", ","));

		Sources.run(NormalizeMetricsValues.class);
		// The ARFF file is normalized by this separate static call.
		NormalizeMetricsValues.normalizeWekaData();

		String[] rows = Sources.readAll(new File(r)).split("\n");
		// The varying columns become -1, 0 and 1: mean 1.5 with sample standard deviation 1 for
		// column two, and mean 20 with deviation 10 for 10, 20, 30. The label column keeps its
		// values.
		assertEquals(4, rows.length);
		// a metric with the same value in every row is written as 0
		assertEquals("1\t-1\t0\t0\t0\t0\t0\t0\t0\t0\t0\t-1\t1", rows[1]);
		assertEquals("0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t0", rows[2]);
		String normalized = Sources.readAll(new File(arff));
		assertTrue(normalized, normalized.startsWith("@relation metrics\n@attribute Refactoring {0,1}\n\n@data\n\n"));
		// The ARFF keeps its header and holds the same three rows, comma-separated and in order.
		assertTrue(normalized, normalized.endsWith("\n1,-1,0,0,0,0,0,0,0,0,0,-1,1\n0,0,0,0,0,0,0,0,0,0,0,0,0\n1,1,0,0,0,0,0,0,0,0,0,1,-1\n"));
	}
}
