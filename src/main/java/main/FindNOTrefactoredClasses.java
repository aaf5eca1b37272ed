/*
 * Reports classes that carry the antipattern in the third and last releases and have no
 * refactoring at all. Release names are parsed from the file names in the system's refactoring
 * folder and sorted by version. Class names come from the antipattern summary CSV, which
 * isAffected rescans from the top for every single check. Refactorings from every file are pooled
 * into one list, and a class is printed only when none of them has it as source class.
 */
package main;

import bean.Refactoring;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

import readData.ReadRefactoring;

/**
 * Prints classes of the third release that have the antipattern in column antipatternColumn both
 * there and in the last release, and have no refactoring in any refactoring file.
 */
public class FindNOTrefactoredClasses {

	/**
	 * Zero-based column index into the antipattern summary CSV, whose columns 0 and 1 hold the
	 * version and the class name.
	 */
	public static int antipatternColumn = 5;
	public static String systemName = "Xerces";
	
	public static void main (String args[]) throws IOException {

		File refactoringFolder = new File("/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/refactoring/" + systemName);
		// File.list returns null when the folder does not exist, which makes the loop below throw
		// NullPointerException; .DS_Store entries are skipped.
		String refactoringFiles[] = refactoringFolder.list();
		Vector<Refactoring> allRefactorings = new Vector<Refactoring>();
		Vector<String> releases = getSystemReleases(systemName);
		
		// The outer loop rereads every refactoring file once per release, so allRefactorings holds
		// each refactoring releases.size() times; main only checks whether a class has none, so
		// the repeats do not change the output.
		for (int j = 0; j < releases.size(); j++) {	
			String r = releases.elementAt(j);
			System.out.println(r);

			for (int i = 0; i < refactoringFiles.length; i++ ) {
				if (!refactoringFiles[i].equals(".DS_Store") ) {
					Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i], systemName + "_");
					for (Refactoring ref : tmpRefactoring) {
						allRefactorings.add(ref);
					}
					
				}
				
			}
		}
			
		// Index 2 needs at least three releases, which getSystemReleases sorts by version.
		Vector<String> classes = getClassesOfAversion(releases.elementAt(2), systemName);
		
		for (String s : classes) {
			
			// Both checks must hold: affected in the third release and still affected in the last
			// one.
			if (isAffected(antipatternColumn, releases.elementAt(2), systemName, s) && isAffected(antipatternColumn, releases.elementAt(releases.size()-1), systemName, s)) {
				
				Vector<Refactoring> ofThisClass = getRefactoringsGivenAclass(allRefactorings, s);
				
				if (ofThisClass.size() == 0) {
					System.out.println( systemName + " " + s);
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Returns whether the first row matching both systemVersion and className has exactly "true"
	 * in column antipatternRow; no matching row gives false. The header is skipped, and the file
	 * is opened and scanned again on every call.
	 */
	public static boolean isAffected (int antipatternRow, String systemVersion, String systemName, String className) throws IOException{
		
		File antipatternsPresence = new File("/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/" +
				"Estensione SCAM/data/SummaryAntipattern/RawDataAntipatterns"+systemName+".csv");
		
		FileInputStream fs = new FileInputStream(antipatternsPresence); 
		InputStreamReader isr = new InputStreamReader(fs); 
		BufferedReader br = new BufferedReader(isr);
		String tmpLine = br.readLine();
		tmpLine = br.readLine();
		
		Pattern comma = Pattern.compile(";");
		
		while (tmpLine != null) {
			String[] tokens = comma.split(tmpLine);
			String version = tokens[0];
			
			if (version.equals(systemVersion)) {
				if (className.equals(tokens[1])) {
					br.close();
					if (tokens[antipatternRow].equals("true")) {
						return true;
					}
					else {
						return false;
					}
				}				
			}
			tmpLine = br.readLine();
		}
		br.close();
		return false;
	}
	
	
	/**
	 * Class names from column 1 of every row for systemVersion, in file order; repeated rows give
	 * repeated names.
	 */
	public static Vector<String> getClassesOfAversion (String systemVersion, String systemName) throws IOException{
		Vector<String> results = new Vector<String>();
		File antipatternsPresence = new File("/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/" +
				"Estensione SCAM/data/SummaryAntipattern/RawDataAntipatterns"+systemName+".csv");
		FileInputStream fs = new FileInputStream(antipatternsPresence); 
		InputStreamReader isr = new InputStreamReader(fs); 
		BufferedReader br = new BufferedReader(isr);
		String tmpLine = br.readLine();
		tmpLine = br.readLine();
		
		Pattern comma = Pattern.compile(";");
		
		while (tmpLine != null) {
			String[] tokens = comma.split(tmpLine);
			String version = tokens[0];
			
			if (version.equals(systemVersion)) {
				results.add(tokens[1]);
			}			
			tmpLine = br.readLine();
		}
		br.close();
		
		return results;
	}
	
	
	/**
	 * Adds one entry per file other than .DS_Store, so two files for one version list that version
	 * twice.
	 */
	public static Vector<String> getSystemReleases (String systemName) throws IOException{
		
		Vector<String> results = new Vector<String>();
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");

		File refactoringFolder = new File("/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/refactoring/" + systemName);
		String refactoringFiles[] = refactoringFolder.list();
		
		for (int i = 0; i < refactoringFiles.length; i++ ) {
			if (!refactoringFiles[i].equals(".DS_Store") ) {
                       		
				String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i]);
				// The version is the file name up to the first space, with the systemName + "_"
				// prefix removed; "Xerces_1.2 x.csv" gives "1.2".
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace(systemName + "_", "");
				results.add(systemVersion);
				
			}
			
		}
		Collections.sort(results, ComputeMetricsBeforeAndAfterRefactoring::compareVersions);
				
		return results;
		
	}
	
	/**
	 * Exact match on the source class; matching refactorings keep their input order.
	 */
	public static Vector<Refactoring> getRefactoringsGivenAclass (Vector<Refactoring> allRefactorings, String className) {
	
		Vector<Refactoring> results = new Vector<Refactoring>();
		
		for (Refactoring r : allRefactorings) {
			if (r.getSourceClass().equals(className)) {
				results.add(r);
			}
		}
		
		return results;
	
	}

}
