/*
 * Pairs the metrics a refactored class had in one version with the same class's metrics in the
 * next version of the system, and writes both side by side. main first builds the ordered version
 * list with getSystemVersions. It then loads every row of the semicolon-separated raw metrics file
 * into RefactoringClassMetrics objects and sorts them. For each row it asks getNextVersion for the
 * following version and searches the loaded rows for the same class in that version; a hit writes
 * one output line and a miss is only printed.
 */
package main;

import bean.RefactoringClassMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class determines the metrics of a class before and after a class has been
 * involved in a refactoring
 */
public class ComputeMetricsBeforeAndAfterRefactoring {
	private static String systemName = "ArgoUML";
	/**
	 * Prefix stripped from each source folder name to leave the bare version string, e.g.
	 * "ArgoUML_0.10" gives "0.10".
	 */
	private static String toReplace = "ArgoUML_";
	private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
	private static String outputFile = experimentationPath+"/MetricsBeforeAfterRefactoring" + systemName + ".csv";
	private static String inputFile = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/RawData" + systemName + ".csv";

	public static void main(String[] args) throws Exception {
		Vector<String> systemVersions = getSystemVersions(systemName);
        for (String version : systemVersions) {
        	System.out.println(version);
        }

		File output = new File(outputFile);
		PrintWriter pw = new PrintWriter(output);
        pw.println("Refactoring;Class;Version;System;LOCbefore;WMCbefore;DITbefore;NOCbefore;RFCbefore;CBObefore;LCOMbefore;NOAbefore;NOObefore;CCBCbefore;C3before;" +
        		"LOCafter;WMCafter;DITafter;NOCafter;RFCafter;CBOafter;LCOMafter;NOAafter;NOOafter;CCBCafter;C3after");
		File toRead = new File(inputFile);
		FileInputStream fsQ = new FileInputStream(toRead);      
	    InputStreamReader isrQ = new InputStreamReader(fsQ);
	    BufferedReader brQ = new BufferedReader(isrQ);
	    String tmpLine = null;
		Pattern comma = Pattern.compile(";");

	    // The first readLine consumes the header and the second yields the first data row, so a
	    // file holding only a header never enters the loop.
	    tmpLine = brQ.readLine();
	    tmpLine = brQ.readLine();
	    
	    Vector<RefactoringClassMetrics> data = new Vector<RefactoringClassMetrics>();
	    
		while(tmpLine != null) {
			RefactoringClassMetrics rcm = new RefactoringClassMetrics();
			
			// Tokens are positional: a row with fewer than fifteen fields, or with a non-numeric
			// metric, throws and ends the whole run.
			String[] tokens = comma.split(tmpLine);
			rcm.setRefactoringName(tokens[0]);
			rcm.setVersion(tokens[1]);
			rcm.setSourceClass(tokens[2]);
	        rcm.setLOC(Integer.valueOf(tokens[3]));
			rcm.setWMC(Integer.valueOf(tokens[4]));
			rcm.setDIT(Integer.valueOf(tokens[5]));
			rcm.setNOC(Integer.valueOf(tokens[6]));
			rcm.setRFC(Integer.valueOf(tokens[7]));
			rcm.setCBO(Integer.valueOf(tokens[8]));
			rcm.setLCOM(Integer.valueOf(tokens[9]));
			// Index 10 is skipped; in the header written by ComputeMetricsNonRefactoredClasses
			// that column is NOM, which this output does not carry.
			rcm.setNOA(Integer.valueOf(tokens[11]));
			rcm.setNOO(Integer.valueOf(tokens[12]));
			rcm.setCCBC(Double.valueOf(tokens[13]));
			rcm.setC3(Double.valueOf(tokens[14]));

			data.add(rcm);
			tmpLine = brQ.readLine();
		}
		brQ.close();
        
        // Ordering comes from RefactoringClassMetrics's own compareTo and only affects the order
        // of output lines, since the lookup below searches the whole vector.
        Collections.sort(data);
        
        System.out.println(data.size());
        
        for (RefactoringClassMetrics r : data) {
        	// For a row from the last version nextVersion is null, so the lookup key below carries
        	// a null version.
        	String nextVersion = getNextVersion(systemVersions, r.getVersion());
        	System.out.println(r.getVersion() + " to " + nextVersion);
        	// r1 starts as a key holding only the class and the next version; contains and indexOf
        	// match it through RefactoringClassMetrics.equals, and on a hit it is replaced by the
        	// stored row with the after metrics.
        	RefactoringClassMetrics r1 = new RefactoringClassMetrics();
        	r1.setSourceClass(r.getSourceClass());
        	r1.setVersion(nextVersion);
        	if (data.contains(r1)) {
        		int index = data.indexOf(r1);
        		r1 = data.elementAt(index);
        		pw.println(r.getRefactoringName() + ";" + r.getSourceClass() + ";" +  r.getVersion() + ";" + systemName + ";" + r.toString() + ";" + r1.toString());
        	} else {
        		// Rows with no counterpart in the next version are reported only on the console
        		// and are left out of the CSV.
        		System.out.println(r.getSourceClass() + " in version " + r.getVersion());
        		System.out.println(r1.getSourceClass() + " in version " + r1.getVersion());
        	}
        }
        
        pw.close();
	}
	
	public static Vector<String> getSystemVersions(String systemName) {
		Vector<String> versions = new Vector<String>();
        Pattern slash = Pattern.compile("/");
		File codeFolder = new File(experimentationPath+"/" + "sourceCode/" + systemName + "/");
		// list returns null for a missing folder, which fails at length. File.list does not promise
		// any order, so the versions are sorted by compareVersions before being returned.
		String[] codeFiles = codeFolder.list();
		for (int i = 0; i < codeFiles.length; i++) {
			if (!codeFiles[i].equals(".DS_Store")) {
				String[] filePathTokens = slash.split(codeFolder.getAbsolutePath() + "/" +  codeFiles[i]);
				String systemVersion = filePathTokens[filePathTokens.length-1].replace(toReplace, "");
				versions.add(systemVersion);
			}
		}
		Collections.sort(versions, ComputeMetricsBeforeAndAfterRefactoring::compareVersions);
		return versions;
	}
	
	public static String getNextVersion(Vector<String> versions, String version) {
		// An unknown version gives -1 and returns the first entry; the last version has no next
		// one and gives null.
		int index = versions.indexOf(version);
		if (index + 1 == versions.size()) {
			return null;
		}
		return versions.elementAt(index+1);
	}

	/**
	 * Orders two versions part by part between the dots, numeric parts as numbers, so "1.9" comes
	 * before "1.10" and "1.2" before "1.2.1".
	 */
	public static int compareVersions(String v1, String v2) {
		String[] parts1 = v1.split("\\.");
		String[] parts2 = v2.split("\\.");
		for (int i = 0; i < parts1.length && i < parts2.length; i++) {
			int result = parts1[i].compareTo(parts2[i]);
			// Numeric parts go through BigInteger so digit runs of any length compare by value:
			// "9" against "10" is positive as strings but negative as numbers. Mixed parts such as
			// "2rc" keep the plain string comparison.
			if (parts1[i].matches("[0-9]+") && parts2[i].matches("[0-9]+")) {
				result = new BigInteger(parts1[i]).compareTo(new BigInteger(parts2[i]));
			}
			if (result != 0) {
				return result;
			}
		}
		// When all shared parts are equal the shorter version sorts first, e.g. "1.2" against
		// "1.2.1" returns 2 - 3 = -1.
		return parts1.length - parts2.length;
	}
}
