package readData;

import bean.Refactoring;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Reads the refactorings found in one version of a system.
 */
public class ReadRefactoring {

	/**
	 * The file at path is named "prefix + version + ' ' + anything" and holds one refactoring a
	 * line, "type;sourceClass"; blank lines are skipped. Each refactoring gets the version of the
	 * file name.
	 */
	public static Vector<Refactoring> readRefactoring(String path, String prefix) throws IOException {
		Pattern comma = Pattern.compile(";");
		Pattern space = Pattern.compile(" ");
		File toRead = new File(path);
		String systemVersion = space.split(toRead.getName())[0].replace(prefix, "");

		Vector<Refactoring> refactorings = new Vector<Refactoring>();
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(toRead)));
		String tmpLine = br.readLine();
		while (tmpLine != null) {
			if (tmpLine.trim().length() > 0) {
				String[] tokens = comma.split(tmpLine.trim());
				refactorings.add(new Refactoring(tokens[0], tokens[1], systemVersion));
			}
			tmpLine = br.readLine();
		}
		br.close();
		return refactorings;
	}
}
