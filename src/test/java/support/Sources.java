package support;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Vector;

import parser.bean.ClassBean;
import readData.ReadSourceCode;

/**
 * Writes Java sources and files for the tests, and reads sources back as the programs do.
 */
public class Sources {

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

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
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
