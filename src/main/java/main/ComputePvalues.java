/*
 * Runs a binomial logistic regression in R for each input data file of one system and collects the
 * p-values of its predictors into a CSV. The type field selects one of three analyses: metrics,
 * antipatterns or changes. Only the matching output file is created, and only input files whose
 * names end with the matching suffix are processed. For each such file an R script reads the
 * table, fits glm with the refactoring column as the response and writes the model summary to a
 * temporary text file. That summary is parsed back, and one row named after the file's prefix is
 * written to the output.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import rcaller.RCaller;
import rcaller.RCode;

/** It computes the p-values of logistic regression models through R. */
public class ComputePvalues {
	
	private static String systemName						= "ApacheAnt";
	private static String type								= "changes";
	private static String experimentationPath				= "/Users/bob/Desktop/Current/QualityAndRefactoring/Experimentation/";
	/**
	 * This is a folder, not a file. createNewFile does not create parent folders, so the results
	 * folder must already exist or an IOException is thrown.
	 */
	private static String outputFile						= experimentationPath + "/" + systemName + "/results/";
	
	public static void main(String args[]) throws IOException {
		/** Definiamo uno splitter per la scrittura degli spazi. */
		Pattern spaces = Pattern.compile("\\s+");

		/** Cartella contenente i file di testo. */
		File folder = new File(experimentationPath + "/" + systemName + "/");
		// listFiles returns null when the system folder is missing, which would make the loop
		// below fail.
		File[] fileList = folder.listFiles();
		
		/** Creaiamo i file di output per i p-value sulle differenti metriche. */
		File outputMetrics = new File(outputFile + "/" + "pvaluesMetrics.csv");
		// Each writer stays null unless type selects it, and every later use or close of a writer
		// sits behind the same type check.
		PrintWriter pwMetrics = null;
		if(type.equals("metrics")) {
			outputMetrics.createNewFile();
			pwMetrics = new PrintWriter(outputMetrics);
			pwMetrics.println(";;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3");
		}

		File outputAntipatterns = new File(outputFile + "/" + "pvaluesAntipatterns.csv");
		PrintWriter pwAntipatterns = null;
		if(type.equals("antipatterns")) {
			outputAntipatterns.createNewFile();
			pwAntipatterns = new PrintWriter(outputAntipatterns);
			pwAntipatterns.println(";;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;FeatureEnvy");
		}
		
		File outputChanges = new File(outputFile + "/" + "pvaluesChanges.csv");
		PrintWriter pwChanges = null;
		if(type.equals("changes")) {
			outputChanges.createNewFile();
			pwChanges = new PrintWriter(outputChanges);
			pwChanges.println(";;CHANGES");
		}
		
		/** Itero su tutti i file della cartella. */
		for(int i=0; i<fileList.length; i++) {
			if(!fileList[i].getName().equals(".DS_Store")) {
				if(type.equals("metrics") && fileList[i].getName().endsWith("metrics.txt")) {
					/** Apriamo il file. */
					RCaller caller = new RCaller();
					caller.setRscriptExecutable("/usr/bin/Rscript");
					caller.cleanRCode();
					RCode rcode = new RCode();
					System.out.println(fileList[i].getAbsolutePath());
					// read.table with header = TRUE takes column names from the first line, and
					// the dati$ references in the formula must match those names.
					rcode.addRCode("dati <- read.table(\"" + fileList[i].getAbsolutePath() + "\", header = TRUE)");
					rcode.addRCode("log <- glm(dati$Refactoring ~ dati$LOC+dati$WMC+dati$DIT+dati$NOC+dati$RFC+dati$CBO+dati$LCOM+dati$NOM+dati$NOA+dati$NOO+dati$CCBC+dati$C3, family=\"binomial\")");
					// The summary goes to one fixed temporary file that each input overwrites; it
					// is read back only after runOnly returns.
					rcode.addRCode("capture.output(summary(log), file=\"/Users/alice/Desktop/tmpResults.txt\")");
					caller.setRCode(rcode);
					caller.runOnly();

					File output = new File("/Users/alice/Desktop/tmpResults.txt");

					FileInputStream fs = new FileInputStream(output);
					InputStreamReader isr = new InputStreamReader(fs);
					BufferedReader br = new BufferedReader(isr);
					String tmpLine = null;
					String toPrint = "";
					// The file name minus its suffix becomes the row label, e.g.
					// "ExtractMethod_metrics.txt" gives "ExtractMethod".
					String refactoringName = fileList[i].getName().replace("_metrics.txt", "");

					tmpLine = br.readLine();
					while(tmpLine != null) {
						// Coefficient rows in the summary start with the variable name, so the
						// intercept row and all other text are skipped.
						if(tmpLine.startsWith("dati$")) {
							System.out.println(tmpLine);
							// Split on whitespace, token 4 is the Pr(>|z|) column, e.g. "dati$LOC
							// 0.01 0.002 5.0 5.7e-07 ***" contributes "5.7e-07;".
							toPrint = toPrint + spaces.split(tmpLine)[4] + ";";
						} else {
							// The first non-coefficient line after at least one coefficient ends
							// the table and writes the row. If no coefficient lines appear,
							// nothing is written for this file.
							if(toPrint.length() > 0) {
								pwMetrics.println(refactoringName + ";" + systemName + ";" + toPrint);
								break;
							}
						}
						tmpLine = br.readLine();
					}
					br.close();
				} else if(type.equals("antipatterns") && fileList[i].getName().endsWith("antipatterns.txt")) {
					/** Apriamo il file. */
					RCaller caller = new RCaller();
					caller.setRscriptExecutable("/usr/bin/Rscript");
					RCode rcode = new RCode();
					System.out.println(fileList[i].getAbsolutePath());
					rcode.addRCode("dati <- read.table(\"" + fileList[i].getAbsolutePath() + "\", header = TRUE)");
					rcode.addRCode("log <- glm(dati$Refactoring ~ dati$BLOB+dati$CDSBP+dati$ComplexClass+dati$LazyClass+dati$LongMethod+dati$LongParameterList+dati$MessageChain+dati$RPB+dati$SpaghettiCode+dati$SpeculativeGenerality+dati$FeatureEnvy, family=\"binomial\")");
					rcode.addRCode("capture.output(summary(log), file=\"/Users/alice/Desktop/tmpResults.txt\")");
					caller.setRCode(rcode);
					caller.runOnly();

					File output = new File("/Users/alice/Desktop/tmpResults.txt");

					FileInputStream fs = new FileInputStream(output);
					InputStreamReader isr = new InputStreamReader(fs);
					BufferedReader br = new BufferedReader(isr);
					String tmpLine = null;
					String toPrint = "";
					String refactoringName = fileList[i].getName().replace("_antipatterns.txt", "");

					tmpLine = br.readLine();
					while(tmpLine != null) {
						if(tmpLine.startsWith("dati$")) {
							System.out.println(tmpLine);
							// Same parsing as for metrics: the p-values are collected in formula
							// order, and the header lists the antipatterns in that order.
							toPrint = toPrint + spaces.split(tmpLine)[4] + ";";
						} else {
							if(toPrint.length() > 0) {
								pwAntipatterns.println(refactoringName + ";" + systemName + ";" + toPrint);
								break;
							}
						}
						tmpLine = br.readLine();
					}
					br.close();
				} else if(type.equals("changes") && fileList[i].getName().endsWith("changes.txt")) {
					/** Apriamo il file. */
					RCaller caller = new RCaller();
					caller.setRscriptExecutable("/usr/bin/Rscript");
					caller.cleanRCode();
					RCode rcode = new RCode();
					System.out.println(fileList[i].getAbsolutePath());
					rcode.addRCode("dati <- read.table(\"" + fileList[i].getAbsolutePath() + "\", header = TRUE)");
					// The changes files use lowercase column names, and the model has a single
					// predictor, matching the one-column header.
					rcode.addRCode("log <- glm(dati$refactoring ~ dati$changes, family=\"binomial\")");
					rcode.addRCode("capture.output(summary(log), file=\"/Users/bob/Desktop/tmpResults.txt\")");
					caller.setRCode(rcode);
					caller.runOnly();

					File output = new File("/Users/bob/Desktop/tmpResults.txt");

					FileInputStream fs = new FileInputStream(output);
					InputStreamReader isr = new InputStreamReader(fs);
					BufferedReader br = new BufferedReader(isr);
					String tmpLine = null;
					String toPrint = "";
					String refactoringName = fileList[i].getName().replace("_changes.txt", "");

					tmpLine = br.readLine();
					while(tmpLine != null) {
						if(tmpLine.startsWith("dati$")) {
							System.out.println(tmpLine);
							toPrint = toPrint + spaces.split(tmpLine)[4] + ";";
						} else {
							if(toPrint.length() > 0) {
								pwChanges.println(refactoringName + ";" + systemName + ";" + toPrint);
								break;
							}
						}
						tmpLine = br.readLine();
					}
					br.close();
				}
			}
		}

		// Only the writer that was opened for the selected type is closed, because the other two
		// are still null.
		if(type.equals("metrics")) {pwMetrics.close();} else if(type.equals("antipatterns")) {pwAntipatterns.close();} else if(type.equals("changes")) {pwChanges.close();}
	}

}
