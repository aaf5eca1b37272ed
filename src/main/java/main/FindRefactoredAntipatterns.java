/*
 * Finds classes whose antipattern in column antipatternColumn disappears between one release and
 * the next, and reports those that got every refactoring type in refactoringsOfInterest in the
 * earlier release. Releases are parsed from the refactoring file names and sorted. For each
 * consecutive pair, the refactoring file of the earlier release supplies the refactorings. The
 * antipattern summary CSV supplies the classes and the before and after checks. Each match prints
 * the system, the release pair, the class and a count of repeated refactorings.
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

public class FindRefactoredAntipatterns {

	/**
	 * Zero-based column of the antipattern summary CSV that isAffected tests.
	 */
	public static int antipatternColumn = 6;
	
	// refactorings of interest for current antipattern
	public static Vector<String> refactoringsOfInterest = new Vector<String>();
	
	public static String systemName = "ArgoUML";
	
	public static void main (String args[]) throws IOException {
		
		// Filled before the scan; the print test at the end compares the distinct types found
		// against this list's size.
		refactoringsOfInterest.add("extract_method");
		
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");

		File refactoringFolder = new File("/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/refactoring/" + systemName);
		String refactoringFiles[] = refactoringFolder.list();		
		Vector<String> releases = getSystemReleases(systemName);
		
		// Stops one short because each release is compared with the next one in version order.
		for (int j = 0; j < releases.size()-1; j++) {	
						
			String r = releases.elementAt(j);
			System.out.println(r);
			
			for (int i = 0; i < refactoringFiles.length; i++ ) {
				if (!refactoringFiles[i].equals(".DS_Store") ) {
				
					String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i]);
					// Parsed the same way as in getSystemReleases, so each file name matches
					// exactly one sorted release string.
					String systemRelease = space.split(filePathTokens[filePathTokens.length-1])[0].replace(systemName+"_", "");
				
					if ( systemRelease.equals(r) ) {
					
						String nextRelease = releases.elementAt(j+1);
					
						// Classes come from the earlier release only, so a class first listed in
						// nextRelease is never reported.
						Vector<String> classes = getClassesOfAversion(systemRelease, systemName);
					
						Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i], systemName+"_");
					
						for (String s : classes) {
			            
							// se non e' affetta da un antipattern in systemRelease, la salto
							if (!isAffected(antipatternColumn, systemRelease, systemName, s)) {
								continue;
							}
			            
							// se non e' un refactoring
							if (isAffected(antipatternColumn, nextRelease, systemName, s)) {
								continue;
							}
						
							// se e' un refactoring, lo salvo
							Vector<Refactoring> ofThisClass = getRefactoringsGivenAclass(tmpRefactoring, s);
						
							// done records each type of interest once, and total counts only the
							// later occurrences. With only extract_method of interest and three
							// extract_method refactorings for a class, the first goes into done
							// and the other two make total 2.
							Vector<String> done = new Vector<String>();
							int total = 0;
						
							for (Refactoring ref : ofThisClass) {
								if	(refactoringsOfInterest.contains(ref.getType()) 
										&& !done.contains(ref.getType())) {
									done.add(ref.getType());
								}
								else if (refactoringsOfInterest.contains(ref.getType())) {
									total = total + 1;
								}
							}
						
							// Printed only when every type of interest occurred at least once; an
							// empty refactoringsOfInterest would print every class whose
							// antipattern disappeared, with total 0.
							if (done.size() == refactoringsOfInterest.size()) {
								System.out.println( systemName + " " + systemRelease + "-" + nextRelease + "   " + s + " " + total);	
							}			            	
					
						}
					}
				}	
			}
		}
		
	}
	
	
	/**
	 * Scans the summary CSV from the top on each call and stops at the first row for this version
	 * and class. The answer is true only for the exact text "true" in column antipatternRow, and
	 * false when no row matches.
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
	 * Every class name listed for systemVersion, in the CSV's row order.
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
	 * Release names for all files except .DS_Store, ordered with
	 * ComputeMetricsBeforeAndAfterRefactoring.compareVersions. main pairs each entry with the next
	 * one, so this order decides which releases are compared.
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
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace(systemName+"_", "");
				results.add(systemVersion);
				
			}
			
		}
		Collections.sort(results, ComputeMetricsBeforeAndAfterRefactoring::compareVersions);
				
		return results;
		
	}
	
	/**
	 * Keeps the refactorings whose source class equals className exactly, in their original order.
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
