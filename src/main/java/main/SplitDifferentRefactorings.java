/*
 * Splits one semicolon-separated input table, whose first field names a refactoring kind, into one
 * CSV per kind, skipping NOT_REFACTORED. A first pass collects the kinds; then, for each kind, the
 * whole input is reread and every row is copied. Matching rows keep the kind name and all other
 * rows get "not" in its place, so each output contrasts one kind against all remaining rows. The
 * type field decides which columns are copied, and outputs with fewer than ten matching rows are
 * deleted.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

public class SplitDifferentRefactorings {

	private static String systemName = "ApacheAnt";
	/**
	 * With any value other than these three, no branch runs and no file is written.
	 */
	private static String type = "changes"; //changes or metrics or antipatterns
	
	private static String experimentationPath = "/Users/asmith/Desktop/Current/QualityAndRefactoring/Experimentation/";
	/**
	 * The directory must already exist, since createNewFile throws IOException when the parent is
	 * missing.
	 */
	private static String outputFile = experimentationPath + "/" + systemName + "/csv/";
	
	private static String inputFile = "/Users/asmith/Dropbox/Systems/Apache Ant_OK/refactoring_change_proneness.csv";
	
	public static void main(String[] args) throws IOException{
		
		// useful pattern
		Pattern p = Pattern.compile(";");
				
		Vector<String> doneRefactoring = new Vector<String>();
		
		//create the File
		File toRead = new File(inputFile);
				
		//read the input file
		FileInputStream fis = new FileInputStream(toRead);
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
				
		String tmp = null;
		
		tmp = br.readLine();
		// The first read skips the header row.
		tmp = br.readLine();
		while (tmp != null) {
			String[] f = p.split(tmp);
					
			String refactoring = f[0];
			// NOT_REFACTORED gets no file, but its rows still appear as "not" in every output.
			if (!doneRefactoring.contains(refactoring) && !refactoring.equals("NOT_REFACTORED")){
				doneRefactoring.add(refactoring);
			}
					
			tmp = br.readLine();
		}
		br.close();
		
		for (String refactoringType : doneRefactoring){
			//read the files for the current refactoring type
			fis = new FileInputStream(toRead);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
					
			tmp = null;
			
			// Counts rows of the current kind, used for the ten-row threshold.
			int count = 0;
			
			if (type.equals("metrics")){
				
				File output = new File(outputFile + "/" + refactoringType + "_metrics" + ".csv");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("Refactoring;Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3");
				
				// read the header
				tmp = br.readLine();
				tmp = br.readLine();
				while (tmp!=null){
					String[] f = p.split(tmp);
					String toPrint = "";
					// Copies fields 0 to 14, matching the 15-column header; a row with fewer
					// fields throws ArrayIndexOutOfBoundsException. Each copied field is followed
					// by ";", so lines end with a trailing separator.
					for(int i = 0; i < 15; i++){
						toPrint += f[i] + ";";
					}
					if (refactoringType.equals(f[0])){
						pw.println(toPrint);
						count++;
					}
					else {
						// Example: for kind MoveMethod, "ExtractMethod;1.0;Foo;" becomes
						// "not;1.0;Foo;"; the quoted pattern treats the name literally and
						// replaces only its first occurrence.
						pw.println(toPrint.replaceFirst(Pattern.quote(f[0]), "not"));
					}
						
					tmp = br.readLine();
				}
				
				// Fewer than ten matching rows: the writer is closed first so the file can be
				// deleted.
				if (count < 10){
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			else if (type.equals("antipatterns")){
				
				File output = new File(outputFile + "/" + refactoringType + "_antipatterns" + ".csv");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("Refactoring;Version;Class;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;InappropriateIntimacy;FeatureEnvy");
				
				// read the header
				tmp = br.readLine();
				tmp = br.readLine();
				while (tmp!=null){
					String[] f = p.split(tmp);
					String toPrint = "";
					for(int i = 0; i < 3; i++){
						toPrint += f[i] + ";";
					}
					// Antipattern columns start at index 15, after the key fields and the metric
					// columns skipped here.
					for(int i = 15; i < f.length; i++){
						toPrint += f[i] + ";";
					}
					if (refactoringType.equals(f[0])){
						pw.println(toPrint);
						count++;
					}
					else {
						pw.println(toPrint.replaceFirst(Pattern.quote(f[0]), "not"));
					}
							
					tmp = br.readLine();
				}
				
				if (count < 10){
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			else if (type.equals("changes")){
				
				File output = new File(outputFile + "/" + refactoringType + "_changes" + ".csv");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("Refactoring;Version;Class;Changes");
				
				// read the header
				tmp = br.readLine();
				tmp = br.readLine();
				while (tmp!=null){
					String[] f = p.split(tmp);
					String toPrint = "";
					// Every field is copied, so the row width follows the input rather than the
					// four-column header.
					for(int i = 0; i < f.length; i++){
						toPrint += f[i] + ";";
					}
					if (refactoringType.equals(f[0])){
						pw.println(toPrint);
						count++;
					}
					else {
						pw.println(toPrint.replaceFirst(Pattern.quote(f[0]), "not"));
					}
							
					tmp = br.readLine();
				}
				
				if (count < 10){
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			// Closes this kind's reader before the next kind reopens the input.
			br.close();
		}
	}
}
