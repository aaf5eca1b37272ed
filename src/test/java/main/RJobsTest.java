/*
 * Runs the programs that hand data to R through Rscript, on data drawn from Random with fixed
 * seeds so that every run sees the same numbers. It then checks the row layout of the CSVs they
 * write and the direction or size of the values reported.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

import support.Sources;

/**
 * The programs that fit models and run tests in R, through the real Rscript.
 */
public class RJobsTest {

	private static final String METRICS = "LOC\tWMC\tDIT\tNOC\tRFC\tCBO\tLCOM\tNOM\tNOA\tNOO\tCCBC\tC3";

	@After
	public void cleanUp() {
		Sources.cleanUp();
	}

	/** The row starts with start and holds count positive numbers after it; returns the first. */
	private static double assertNumbers(String row, String start, int count) {
		assertTrue(row, row.startsWith(start));
		// split drops trailing empty strings, so a final semicolon adds no value; a field that is
		// not a number throws and fails the test.
		String[] values = row.substring(start.length()).split(";");
		assertEquals(row, count, values.length);
		for (String value : values) {
			assertTrue(row, Double.valueOf(value) > 0);
		}
		return Double.valueOf(values[0]);
	}

	@Test
	public void computePvaluesFitsAModelOnTheChanges() throws Exception {
		String system = "/Users/bob/Desktop/Current/QualityAndRefactoring/Experimentation/ApacheAnt/";
		Sources.makeFolder(system + "results");
		Random random = new Random(1);
		String rows = "refactoring\tchanges\n";
		for (int i = 0; i < 40; i++) {
			// 40 rows alternate 0 and 1, and changes are a random 0 to 5 plus 3 on refactored
			// rows, so a real difference is built in and the single value must fall under 0.05.
			rows += (i % 2) + "\t" + (random.nextInt(6) + 3 * (i % 2)) + "\n";
		}
		Sources.write(new File(system + "extract_method_changes.txt"), rows);

		Sources.run(ComputePvalues.class);

		String[] result = Sources.readAll(new File(system + "results/pvaluesChanges.csv")).split("\n");
		assertEquals(2, result.length);
		assertTrue(result[1], assertNumbers(result[1], "extract_method;ApacheAnt;", 1) < 0.05);
	}

	@Test
	public void computeClassificationGoodnessesWithRWritesOddsRatiosAndPvalues() throws Exception {
		Random random = new Random(2);
		String rows = "Refactoring\t" + METRICS + "\n";
		for (int i = 0; i < 80; i++) {
			rows += (i % 2);
			for (int m = 0; m < 12; m++) {
				// Only LOC, the first metric, gets +5 on rows labelled 1; the other eleven are
				// noise, so only the first odds ratio and p-value are held to a bound.
				rows += "\t" + (random.nextInt(20) + (m == 0 ? 5 * (i % 2) : 0));
			}
			rows += "\n";
		}
		Sources.write(new File("/Users/analyst/Desktop/ResultSingleRefactoring/ApacheAnt/r/extract_method_metrics.txt"), rows);

		Sources.run(ComputeClassificationGoodnessesWithR.class);

		String[] odds = Sources.readAll(new File("/Users/analyst/Desktop/odds.csv")).split("\n");
		String[] pvalues = Sources.readAll(new File("/Users/analyst/Desktop/pvalues.csv")).split("\n");
		assertEquals(2, odds.length);
		// LOC is higher where Refactoring is 1
		assertTrue(odds[1], assertNumbers(odds[1], "extract_method;ApacheAnt;", 12) > 1);
		assertEquals(2, pvalues.length);
		assertTrue(pvalues[1], assertNumbers(pvalues[1], "extract_method;ApacheAnt;", 12) < 0.05);
	}

	@Test
	public void rforMetricsBeforeAfterComparesTheMetricsOfEachType() throws Exception {
		String header = "Refactoring,Class,Version,System";
		for (String moment : new String[] { "before", "after" }) {
			// NOM is left out, so each moment has eleven metric columns after Refactoring, Class,
			// Version and System.
			for (String metric : METRICS.replace("NOM\t", "").split("\t")) {
				header += "," + metric + moment;
			}
		}
		String rows = header + "\n";
		for (int i = 0; i < 6; i++) {
			// extract_method grows every metric by 10; the other rows shrink from 7 to 1, 2 or 3
			String before = i < 3 ? String.valueOf(i) : "7";
			// Row 0 goes from 0 to 10 and row 3 from 7 to 1.
			String after = i < 3 ? String.valueOf(i + 10) : String.valueOf(i - 2);
			rows += (i < 3 ? "extract_method" : "NOT_REFACTORED") + ",p.C" + i + ",1.0,ArgoUML";
			rows += ("," + before).repeat(11) + ("," + after).repeat(11) + "\n";
		}
		Sources.write(new File("/Users/jdoe/Desktop/MetricsBeforeAfterRefactoringArgoUML.csv"), rows);

		Sources.run(RforMetricsBeforeAfter.class);

		String[] result = Sources.readAll(new File("/Users/jdoe/Desktop/MetricsBeforeAfterRefactoringArgoUML_Wilcoxon.csv")).split("\n");
		// The header plus one row per metric for extract_method, LOC first and C3 last.
		assertEquals(12, result.length);
		String[] loc = result[1].split(";");
		assertEquals("extract_method", loc[0]);
		assertEquals("LOC", loc[1]);
		// Two values must lie between 0 and 0.2, with exactly -1.0 and 1.0 in the fourth and sixth
		// fields.
		assertTrue(result[1], Double.valueOf(loc[2]) > 0 && Double.valueOf(loc[2]) < 0.2);
		assertEquals("-1.0", loc[3]);
		assertTrue(result[1], Double.valueOf(loc[4]) > 0 && Double.valueOf(loc[4]) < 0.2);
		assertEquals("1.0", loc[5]);
		assertTrue(result[11].startsWith("extract_method;C3;"));
	}
}
