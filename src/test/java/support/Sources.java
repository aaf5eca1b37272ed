package support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import parser.bean.ClassBean;
import readData.ReadSourceCode;

/**
 * Writes Java sources and files for the tests, and reads sources back as the programs do.
 */
public class Sources {

	/** The data folder that the programs name, under /Users/researcher/. */
	public static final String DATA = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";

	public static final String SHAPE = "package p;\n\npublic abstract class Shape {\n\tpublic String label;\n\tprivate int sides = 0;\n\n"
			+ "\tpublic Shape(int sides) {\n\t\tthis.sides = sides;\n\t}\n\n\tpublic int getSides() {\n\t\treturn sides;\n\t}\n\n"
			+ "\tpublic abstract double area();\n}\n";
	public static final String SQUARE = "package p;\n\npublic class Square extends Shape {\n\tprivate double side;\n\n"
			+ "\tpublic Square(double side) {\n\t\tsuper(4);\n\t\tthis.side = side;\n\t}\n\n"
			+ "\tpublic double area() {\n\t\tif (side > 0 && getSides() == 4) {\n\t\t\treturn side * side;\n\t\t}\n"
			+ "\t\treturn Math.abs(side).doubleValue().toString().length();\n\t}\n}\n";

	/** The topmost folders that makeFolder created, for cleanUp. */
	private static Vector<File> made = new Vector<File>();

	/** Writes each source to its own file in a new folder and reads the folder with ReadSourceCode. */
	public static Vector<ClassBean> read(String... sources) throws IOException {
		File folder = Files.createTempDirectory("sources").toFile();
		for (int i = 0; i < sources.length; i++) {
			write(new File(folder, "Source" + i + ".java"), sources[i]);
		}
		Vector<ClassBean> system = ReadSourceCode.readSourceCode(folder, new Vector<ClassBean>());
		delete(folder);
		return system;
	}

	public static ClassBean get(Vector<ClassBean> system, String name) {
		for (ClassBean c : system) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** A method of the given name whose body repeats line the given number of times. */
	public static String method(String signature, String line, int times) {
		String text = "\t" + signature + " {\n";
		for (int i = 0; i < times; i++) {
			text += "\t\t" + line + "\n";
		}
		return text + "\t}\n";
	}

	/** Creates the folder and the missing ones above it; cleanUp removes them. */
	public static File makeFolder(String path) {
		File folder = new File(path);
		File top = folder;
		while (top.getParentFile() != null && !top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		if (!top.exists() && !made.contains(top)) {
			made.add(top);
		}
		folder.mkdirs();
		return folder;
	}

	public static void cleanUp() {
		for (File top : made) {
			delete(top);
		}
		made.clear();
	}

	/** Sets a private static field of a program, as a user edits it, and returns its old value. */
	public static Object setField(Class<?> program, String name, Object value) throws Exception {
		Field field = program.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, value);
		return old;
	}

	/** Runs a program's main and returns what it printed. */
	public static String run(Class<?> program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	public static void write(File file, String text) throws IOException {
		makeFolder(file.getParent());
		PrintWriter pw = new PrintWriter(file);
		pw.print(text);
		pw.close();
	}

	public static String readAll(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}

	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
