/*
 * For each metrics table of every system, fits an R logistic regression of Refactoring on twelve
 * metrics and writes one semicolon-separated row to odds.csv (odds ratios) and one to pvalues.csv
 * (coefficient p-values). R runs through RCaller's Rscript and prints into a shared temporary file
 * that Java parses line by line. Two scripts run in order per file and both overwrite that file,
 * so each parse must finish before the next run.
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

public class ComputeClassificationGoodnessesWithR {
	/**
	 * Root with one subfolder per system, each holding an r folder of metrics tables.
	 */
	private static String experimentationPath = "/Users/analyst/Desktop/ResultSingleRefactoring/";
	
	public static void main(String[] args) throws IOException {
		try {
			File odds = new File("/Users/analyst/Desktop/odds.csv");
			odds.createNewFile();
			
			PrintWriter pwOdds = new PrintWriter(odds);
			
			File pvalues = new File("/Users/analyst/Desktop/pvalues.csv");
			pvalues.createNewFile();
			
			PrintWriter pwPvalues = new PrintWriter(pvalues);
			
			File folder = new File(experimentationPath);
			File[] systems = folder.listFiles();
						
			// Two leading empty columns hold refactoring and system name; the metric order follows
			// the glm formula, so the values line up.
			pwOdds.println(";;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3");
			pwPvalues.println(";;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3");
			
			// Splits R's column-aligned output on whitespace runs; a line with leading spaces
			// yields an empty first token.
			Pattern spaces = Pattern.compile("\\s+");
			
			for(File system : systems) {
				if(!system.getName().equals(".DS_Store")) {
					String systemName = system.getName();
					
					File rFolder = new File(experimentationPath + "/" + systemName + "/r/");
					File []fileList = rFolder.listFiles();
					
					// Each system folder needs an r folder, since listFiles returns null otherwise
					// and the loop throws into the catch.
					for(int i=0; i<fileList.length;i++) {
						if(!(fileList[i].getName().equals(".DS_Store"))) {
							if(fileList[i].getName().endsWith("metrics.txt")) {
								System.out.println(fileList[i].getName());
								
								// For example "X_metrics.txt" gives refactoring name "X".
								String refactoringName = fileList[i].getName().replace("_metrics.txt", "");
								// path escaped for use inside an R string literal
								String dataPath = fileList[i].getAbsolutePath().replace("\\", "\\\\").replace("\"", "\\\"");
								
								RCaller caller = new RCaller();
								caller.setRscriptExecutable("/usr/bin/Rscript");
								caller.cleanRCode();

								RCode rcode = new RCode();
								// With header = TRUE the table needs columns named Refactoring and
								// the twelve metrics.
								rcode.addRCode("dati <- read.table(\"" + dataPath + "\", header = TRUE)");
								rcode.addRCode("log <- glm(dati$Refactoring ~ dati$LOC+dati$WMC+dati$DIT+dati$NOC+dati$RFC+dati$CBO+dati$LCOM+dati$NOM+dati$NOA+dati$NOO+dati$CCBC+dati$C3, family=\"binomial\")");
								// exp of the logistic coefficients gives odds ratios, which R
								// prints as alternating rows of names and values.
								rcode.addRCode("capture.output(exp(coef(log)), file=\"/Users/analyst/Desktop/tmpResults.txt\")");
								caller.setRCode(rcode);
								caller.runOnly();
								
								File output = new File("/Users/analyst/Desktop/tmpResults.txt");
								FileInputStream fs = new FileInputStream(output);
								InputStreamReader isr = new InputStreamReader(fs);
								BufferedReader br = new BufferedReader(isr);
								
								String tmpLine = null;
								
								String toPrint = refactoringName + ";" + systemName + ";";
								
								// Set by the names row holding dati$LOC, so the next value row is
								// treated as the first and its leading value, the intercept's, is
								// dropped.
								boolean first = false;
								
								tmpLine = br.readLine();
								while(tmpLine!=null) {
									if(tmpLine.contains("dati$LOC"))
										first = true;
									else if(!tmpLine.contains("dati$")) {
										String[] tokens = spaces.split(tmpLine);
										if(first) {
											// startsFrom is 1 plus the number of empty tokens; for
											// " 0.5 1.2 0.9" the tokens are "", "0.5", "1.2",
											// "0.9", so startsFrom is 2 and only 1.2 and 0.9 are
											// kept.
											int startsFrom = 1;
											
											for(int j=0; j<tokens.length; j++) {
												if(tokens[j].length()==0 || tokens[j].equals(" "))
													startsFrom++;
											}
											
											for(int j=startsFrom; j<tokens.length; j++) {
												if(tokens[j].length()>0 && !tokens[j].equals(" "))
													toPrint = toPrint + tokens[j] + ";";
											}
											
											first = false;
										}
										else {
											for(int j=0; j<tokens.length; j++) {
												if(tokens[j].length()>0 && !tokens[j].equals(" "))
													toPrint = toPrint + tokens[j] + ";";
											}
										}
									}
									tmpLine = br.readLine();
								}
								br.close();
								
								pwOdds.println(toPrint);
								
								caller.cleanRCode();
								
								// Refits the same model, this time writing summary(log) over the
								// same temp file.
								rcode = new RCode();
								rcode.addRCode("dati <- read.table(\"" + dataPath + "\", header = TRUE)");
								rcode.addRCode("log <- glm(dati$Refactoring ~ dati$LOC+dati$WMC+dati$DIT+dati$NOC+dati$RFC+dati$CBO+dati$LCOM+dati$NOM+dati$NOA+dati$NOO+dati$CCBC+dati$C3, family=\"binomial\")");
								rcode.addRCode("capture.output(summary(log), file=\"/Users/analyst/Desktop/tmpResults.txt\")");
								caller.setRCode(rcode);
								caller.runOnly();
								
								output = new File("/Users/analyst/Desktop/tmpResults.txt");
								fs = new FileInputStream(output);
								isr = new InputStreamReader(fs);
								br = new BufferedReader(isr);
								
								tmpLine = null;
								
								toPrint = "";
								
								tmpLine = br.readLine();
								while(tmpLine!=null) {
									// Coefficient rows split into name, estimate, standard error,
									// z value and p-value, so index 4 is the p-value; the
									// "(Intercept)" row does not match.
									if(tmpLine.startsWith("dati$")) {
										System.out.println(tmpLine);
										toPrint = toPrint + spaces.split(tmpLine)[4] + ";";
									}
									else {
										// The first other line after coefficient rows ends the
										// table, so the row is written once and reading stops;
										// with no coefficient rows nothing is written.
										if(toPrint.length() > 0) {
											pwPvalues.println(refactoringName + ";" + systemName + ";" + toPrint);
											break;
										}
									}
									tmpLine = br.readLine();
								}
								br.close();
							}
						}
					}
				}
			}
			pwOdds.close();
			pwPvalues.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static double getAverageFromAvector(double[] vector) {
		double sum = 0.0;
		for(int i=0; i<vector.length; i++) 
			sum = sum + vector[i];		
		return (sum/vector.length);
	}
	
	public static double getSumFromAvector(double[] vector) {
		double sum = 0.0;
		for(int i=0; i<vector.length; i++) 
			sum = sum + vector[i];		
		return sum;
	}
	
	/**
	 * R² as (SST - SSE)/SST; observed {2,4} and predicted {3,4} give mean 3, SST 2, SSE 1, R² 0.5.
	 */
	public static double getR2(double[] observed, double[] predicted) {
		double avgObservedValues = getAverageFromAvector(observed);
		
		double[] absoluteError = new double[observed.length];
		for(int i=0; i<observed.length; i++)
			absoluteError[i] = Math.abs(observed[i]-predicted[i]);
		double meanAbsoluteError = getAverageFromAvector(absoluteError);
		
		System.out.println("Mean Absolute Error: " + meanAbsoluteError);
		
		double[] squaredErrors = new double[observed.length]; 
		for(int i=0; i<observed.length; i++)
			squaredErrors[i] = Math.pow(observed[i]-predicted[i], 2.0);
		
		double meanSquaredErrors = getAverageFromAvector(squaredErrors);
		double sumSquaredErrors = getSumFromAvector(squaredErrors);
		
		System.out.println("Root Mean Squared Error: " + Math.sqrt(meanSquaredErrors));
		
		double[] squaredDinstanceFromMean = new double[observed.length];
		for(int i=0; i<observed.length; i++)
			squaredDinstanceFromMean[i] = Math.pow(observed[i]-avgObservedValues, 2.0);
		
		double sumSquaredMeans = getSumFromAvector(squaredDinstanceFromMean);
		
		double rSquared = (sumSquaredMeans-sumSquaredErrors)/sumSquaredMeans;
		
		return rSquared;	
	}
}
