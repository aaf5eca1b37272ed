/*
 * Builds balanced Weka training sets from one semicolon-separated CSV of per-class rows whose
 * first column names a refactoring type or NOT_REFACTORED. A first pass collects the distinct
 * refactoring types. For each type the CSV is then read again, and every row is split into a
 * metrics line (columns 0 and 3 to 14) and an antipattern line (column 0 and 15 onward), labelled
 * 1 when its type matches and 0 otherwise. Types with fewer than 15 positive rows get no output;
 * the rest get two ARFF files in which each positive row is followed by two randomly drawn
 * negative rows.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Pattern;

public class CreateBalancedTrainingData {

	private static String systemName = "ArgoUML";
	private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/";
	/**
	 * Output folder, which must already exist: createNewFile throws IOException when the parent
	 * directory is missing.
	 */
	private static String outputFile = experimentationPath + "/" + systemName + "/weka_balanced/";
	/**
	 * Semicolon-separated with one header line: column 0 holds the refactoring type or
	 * NOT_REFACTORED, columns 3 to 14 the metrics and columns 15 onward the antipattern flags.
	 */
	private static String inputFile = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/RawData" + systemName + ".csv";
	
	
	public static void main(String args[]) throws IOException{
		
		FileInputStream fsQ = null;
		InputStreamReader isrQ = null;
		BufferedReader brQ = null;
		String tmpLine = null;
		Pattern comma = Pattern.compile(";");
		
		// Distinct types in first-seen order; each one yields one metrics ARFF file and one
		// antipattern ARFF file.
		Vector<String> doneRefactoring = new Vector<String>();
		File toRead = new File(inputFile);
		
		fsQ = new FileInputStream(toRead); 
		isrQ = new InputStreamReader(fsQ); 
		brQ = new BufferedReader(isrQ);
		
		tmpLine = null;
		// ignoro intestazione
		tmpLine = brQ.readLine();
		// The first readLine drops the header; for a header-only file this second call returns
		// null and no type is collected.
		tmpLine = brQ.readLine();
		
		while (tmpLine != null) {
			String tmp[] = comma.split(tmpLine);
			String refactoring = tmp[0];
			
			// NOT_REFACTORED rows never form a type of their own; they serve only as negatives for
			// every type.
			if (!doneRefactoring.contains(refactoring) && 
					!refactoring.equals("NOT_REFACTORED") ) {
				
				doneRefactoring.add(refactoring);
				
			}
			
			tmpLine = brQ.readLine();
		}
		brQ.close();
		
		for (String type : doneRefactoring) {
			
			fsQ = new FileInputStream(toRead); 
			isrQ = new InputStreamReader(fsQ); 
			brQ = new BufferedReader(isrQ);
			
			tmpLine = null;
			// The metric and antipattern vectors grow in step, one entry per CSV row, so the index
			// r below picks the same row in both files.
			Vector<String> refactoringMetrics = new Vector<String>();
			Vector<String> noRefactoringMetrics = new Vector<String>();
			Vector<String> refactoringAntipatterns = new Vector<String>();
			Vector<String> noRefactoringAntipatterns = new Vector<String>();

			File outputMetrics = new File (outputFile+"/"+type+"_metrics.arff");
			outputMetrics.createNewFile();
			PrintWriter pwMetrics = new PrintWriter(outputMetrics);
			
			// The label plus twelve metrics match the 13 values built from columns 0 and 3 to 14
			// below.
			pwMetrics.println("@relation metrics");
			pwMetrics.println("@attribute Refactoring {0,1}");
			pwMetrics.println("@attribute LOC numeric");
			pwMetrics.println("@attribute WMC numeric");
			pwMetrics.println("@attribute DIT numeric");
			pwMetrics.println("@attribute NOC numeric");
			pwMetrics.println("@attribute RFC numeric");
			pwMetrics.println("@attribute CBO numeric");
			pwMetrics.println("@attribute LCOM numeric");
			pwMetrics.println("@attribute NOM numeric");
			pwMetrics.println("@attribute NOA numeric");
			pwMetrics.println("@attribute NOO numeric");
			pwMetrics.println("@attribute CCBC numeric");
			pwMetrics.println("@attribute C3 numeric");
			pwMetrics.println();
			pwMetrics.println("@data");
			pwMetrics.println();
						
			File outputAntipatterns = new File (outputFile+"/"+type+"_antipatterns.arff");
			outputAntipatterns.createNewFile();
			PrintWriter pwAntipatterns = new PrintWriter(outputAntipatterns);
			
			pwAntipatterns.println("@relation antipatterns");
			pwAntipatterns.println("@attribute Refactoring {0,1}");
			pwAntipatterns.println("@attribute BLOB {true,false}");
			pwAntipatterns.println("@attribute CDSBP {true,false}");	
			pwAntipatterns.println("@attribute ComplexClass {true,false}");
			pwAntipatterns.println("@attribute LazyClass {true,false}");
			pwAntipatterns.println("@attribute LongMethod {true,false}");
			pwAntipatterns.println("@attribute LongParameterList {true,false}");
			pwAntipatterns.println("@attribute MessageChain {true,false}");
			pwAntipatterns.println("@attribute RPB {true,false}");
			pwAntipatterns.println("@attribute SpaghettiCode {true,false}");
			pwAntipatterns.println("@attribute SpeculativeGenerality {true,false}");
			pwAntipatterns.println("@attribute InappropriateIntimacy {true,false}");
			pwAntipatterns.println("@attribute FeatureEnvy {true,false}");
			pwAntipatterns.println();
			pwAntipatterns.println("@data");
			pwAntipatterns.println();
			
			tmpLine = brQ.readLine();
			tmpLine = brQ.readLine();
			
			while (tmpLine != null) {
				String tmp[] = comma.split(tmpLine);
				String printMetrics = "";
				String printAntipatterns = "";
				
				// salvo le metriche
				for (int i = 0; i < 15; i++) {
					// Columns 1 and 2 are skipped and column 14 gets no trailing comma, so fields
					// t0..t14 give "t0,t3,...,t13,t14"; a row with fewer than 15 fields throws
					// ArrayIndexOutOfBoundsException.
					if (i != 1 && i != 2 && i != 14) {
						printMetrics = printMetrics + tmp[i] + ",";
					}
					else if (i != 1 && i != 2) {
						printMetrics = printMetrics + tmp[i];
					}
				}
				
				// salvo gli antipattern
				for (int i = 0; i < 1; i++) {
					printAntipatterns = printAntipatterns + tmp[i] + ",";
				}
				for (int i = 15; i < tmp.length; i++) {
					if (i != tmp.length-1) {
						printAntipatterns = printAntipatterns + tmp[i] + ",";
					}
					else {
						printAntipatterns = printAntipatterns + tmp[i];
					}
				}
								
				// The type text is replaced by 1 for rows of this type and by 0 for all other
				// rows; for type extract_method, "extract_method,12,..." becomes "1,12,...".
				if (type.equals(tmp[0])) {
					refactoringMetrics.add(printMetrics.replace(comma.split(tmpLine)[0],"1"));
					refactoringAntipatterns.add(printAntipatterns.replace(comma.split(tmpLine)[0],"1"));
				}
				else {
					noRefactoringMetrics.add(printMetrics.replace(comma.split(tmpLine)[0],"0"));
					noRefactoringAntipatterns.add(printAntipatterns.replace(comma.split(tmpLine)[0],"0"));
				}
			  tmpLine = brQ.readLine();
			}
			brQ.close();
			
			// Types with fewer than 15 positives are dropped; the writers are closed first so the
			// header-only files can then be deleted.
			if (refactoringMetrics.size() < 15) {
				pwMetrics.close();
				pwAntipatterns.close();
				outputMetrics.delete();
				outputAntipatterns.delete();		
			}
			else {
				
				// Unseeded, so the negatives drawn differ from run to run.
				Random generator = new Random();
				Vector<Integer> analyzed = new Vector<Integer>();
				int r;
				
				// Each positive row is written with two distinct, randomly drawn negative rows, a
				// 1:2 ratio; 20 positives give 60 data rows. Once every negative has been drawn,
				// the retry loops stop and negatives may be drawn again.
				for (int i = 0; i < refactoringMetrics.size(); i++) {
					String printMetrics = refactoringMetrics.elementAt(i);
					String printAntipatterns = refactoringAntipatterns.elementAt(i);
					
					// If every row had this type, the negative vectors are empty and nextInt(0)
					// throws IllegalArgumentException.
					r = generator.nextInt(noRefactoringMetrics.size());
					
					// analyzed holds every negative already drawn for this file, so no negative
					// row appears twice while unused ones remain.
					while (analyzed.contains(r) && analyzed.size() < noRefactoringMetrics.size()) {
						r = generator.nextInt(noRefactoringMetrics.size());
					}
					
					analyzed.add(r);
					
					// Each positive is followed at once by its first negative, in the same order
					// in both files.
					pwMetrics.println(printMetrics);
					pwMetrics.println(noRefactoringMetrics.elementAt(r));
					
					pwAntipatterns.println(printAntipatterns);
					pwAntipatterns.println(noRefactoringAntipatterns.elementAt(r));
					
					r = generator.nextInt(noRefactoringMetrics.size());
					
					while (analyzed.contains(r) && analyzed.size() < noRefactoringMetrics.size()) {
						r = generator.nextInt(noRefactoringMetrics.size());
					}
					
					analyzed.add(r);
					
					pwMetrics.println(noRefactoringMetrics.elementAt(r));
					pwAntipatterns.println(noRefactoringAntipatterns.elementAt(r));	
				
				}
				
				pwAntipatterns.close();
				pwMetrics.close();
			}
		}
	}

}
