/*
 * Calls ClassSerializer, WekaClassifier and PulisciIndex directly on data built in temporary
 * folders, and removes each folder once the assertions pass.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import elvaTro.similarity.PulisciIndex;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import parser.ClassSerializer;
import parser.bean.ClassBean;
import support.Sources;
import weka.WekaClassifier;

/**
 * The public calls that other code makes: ClassSerializer, WekaClassifier and PulisciIndex.
 */
public class PublicCallsTest {

	@Test
	public void classSerializerWritesTheClassBack() throws Exception {
		Vector<ClassBean> system = Sources.read(Sources.SHAPE, Sources.SQUARE);
		File folder = Files.createTempDirectory("serialized").toFile();

		// The target folder is passed with a trailing slash, and one file per class, named after
		// it, is expected.
		ClassSerializer.serialize(system, folder.getAbsolutePath() + "/");

		// After a blank line come the fields, then each constructor and method with its own text.
		assertEquals("public class Shape {\n\n\tpublic String label;\n\tprivate int sides = 0;\n\n"
				+ "\tpublic Shape(int sides) {\n\t\tthis.sides = sides;\n\t}\n"
				+ "\tpublic int getSides() {\n\t\treturn sides;\n\t}\n"
				+ "\tpublic abstract double area();\n}", Sources.readAll(new File(folder, "Shape.java")));
		assertTrue(Sources.readAll(new File(folder, "Square.java")).startsWith("public class Square {\n\n\tprivate double side;\n"));
		Sources.delete(folder);
	}

	@Test
	public void wekaClassifierPredictsTheClassOfEachInstance() throws Exception {
		File folder = Files.createTempDirectory("weka").toFile();
		String header = "@relation data\n";
		for (int a = 0; a < 7; a++) {
			header += "@attribute a" + a + " numeric\n";
		}
		header += "@attribute class {0,1}\n@data\n";
		String training = header;
		// Seven numeric attributes and a class: a0 is the row index, the class is 0 for rows 0 to
		// 9 and 1 for rows 10 to 19, and a6 cycles 0, 1, 2.
		for (int i = 0; i < 20; i++) {
			training += i + ",1,2,3,4,5," + (i % 3) + "," + (i < 10 ? 0 : 1) + "\n";
		}
		Sources.write(new File(folder, "training.arff"), training);
		// Two unlabelled rows with a0 of 2 and 17, one on each side of the split.
		Sources.write(new File(folder, "data.arff"), header + "2,1,2,3,4,5,0,?\n17,1,2,3,4,5,1,?\n");

		double[] predicted = new WekaClassifier(new FileReader(new File(folder, "training.arff")), new FileReader(new File(folder, "data.arff"))).createPredictionList();

		assertArrayEquals(new double[] { 0, 1 }, predicted, 0);
		assertEquals(1.0, WekaClassifier.getR2(new double[] { 0, 1 }, predicted), 0);
		// The value matches 1 - SSres/SStot: residuals 0 and 1 give 1, deviations from the mean 2
		// give 1 + 1 = 2, so the result is 1 - 1/2 = 0.5.
		assertEquals(0.5, WekaClassifier.getR2(new double[] { 1, 3 }, new double[] { 1, 2 }), 1e-9);
		Sources.delete(folder);
	}

	@Test
	public void pulisciIndexEmptiesTheFolder() throws Exception {
		File folder = Files.createTempDirectory("index").toFile();
		Sources.write(new File(folder, "a.txt"), "a");
		Sources.write(new File(folder, "b.txt"), "b");
		// The empty subfolder must go too, while the folder itself stays.
		new File(folder, "empty").mkdir();

		PulisciIndex.main(folder.getAbsolutePath());

		assertTrue(folder.isDirectory());
		assertEquals(0, folder.list().length);
		folder.delete();
	}
}
