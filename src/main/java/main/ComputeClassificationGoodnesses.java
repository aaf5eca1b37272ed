/*
 * Fits a Weka logistic model on each matching ARFF file of one system's folder and writes, per
 * file, the model text and an R² score to a report. The static type picks both the file suffix to
 * process and the one writer that is opened, used and closed. Each file is loaded twice, once to
 * train and once to evaluate, so the model is scored on its own training rows. Observed values are
 * then re-read from the raw text and paired with the predictions in getR2.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import weka.classifiers.Classifier;
import weka.classifiers.functions.Logistic;
import weka.core.Instances;

public class ComputeClassificationGoodnesses {
	
	/**
	 * Folder name under experimentationPath that holds both the weka inputs and the results
	 * output.
	 */
	private static String systemName = "ArgoUML";
	/**
	 * Selects the branch in main: "metrics", "antipatterns" or "changes"; any other value opens no
	 * writer and processes no file.
	 */
	private static String type = "changes";
	
	private static String experimentationPath = "/Users/researcher/Desktop/Current/QualityAndRefactoring/Experimentation/";
	private static String outputFile = experimentationPath + "/" + systemName + "/results/";
		
	public static void main(String[] args) throws IOException {
		try {
			File folder = new File(experimentationPath + "/" + systemName + "/weka/");
			// The weka folder must exist, because listFiles returns null otherwise and the loop
			// below throws into the generic catch.
			File[] fileList = folder.listFiles();
						
			File outputMetrics = new File(outputFile + "/" + "modelsResultsMetricsAllData.csv");
			PrintWriter pwMetrics = null;
			// Only the writer matching type is created; the other two stay null and are never
			// reached, because each branch also tests type.
			if(type.equals("metrics")) {
				outputMetrics.createNewFile();
				pwMetrics = new PrintWriter(outputMetrics);
			}
			
			File outputAntipatterns = new File(outputFile + "/" +"modelsResultsAntipatternsAllData.csv");
			PrintWriter pwAntipatterns = null;
			if(type.equals("antipatterns")) {
				outputAntipatterns.createNewFile();
				pwAntipatterns = new PrintWriter(outputAntipatterns);
			}
			
			File outputChanges = new File(outputFile + "/" + "modelsResultsChangesAllData.csv");
			PrintWriter pwChanges = null; 
			if(type.equals("changes")) {
				outputChanges.createNewFile();
				pwChanges = new PrintWriter(outputChanges);
			}
			
			for(int i=0;i<fileList.length;i++) {
				// Skips the macOS Finder metadata file.
				if(!(fileList[i].getName().equals(".DS_Store"))) {
					if(type.equals("metrics") && fileList[i].getName().endsWith("metrics.arff")) {
						System.out.println(fileList[i].getName());
						// Two readers over one file give two separate Instances: ts trains the
						// model and ds is classified by it, so both hold identical rows.
						FileReader frTraining = new FileReader(fileList[i].getAbsolutePath());
						FileReader frEvaluation = new FileReader(fileList[i].getAbsolutePath());
						Instances ts = new Instances(frTraining);
						Instances ds = new Instances(frEvaluation);
						frTraining.close();
						frEvaluation.close();
						Classifier clas = new Logistic();
						// The first attribute is the target and must be set before
						// buildClassifier; Logistic needs it to be nominal.
						ts.setClass(ts.attribute(0));
						clas.buildClassifier(ts);
						ds.setClass(ds.attribute(0));
						// classifyInstance returns the predicted class as a double (its nominal
						// index), one per ds row in file order.
						double[] prevision = new double[ds.numInstances()];
						for(int j=0; j<ds.numInstances(); j++)
							prevision[j] = clas.classifyInstance(ds.instance(j));
						
						File evaluationFile = new File(fileList[i].getAbsolutePath());
						FileInputStream fs = new FileInputStream(evaluationFile);
						InputStreamReader isr = new InputStreamReader(fs);
						BufferedReader br = new BufferedReader(isr);
						
						String tmpLine = null;
						Pattern comma = Pattern.compile(",");
						double[] observedValues = new double[ds.numInstances()];
						
						// Any line with a comma and no brace is taken as a data row, with its
						// first field as the observed value; such lines must match the ds rows one
						// to one, since an extra one overruns observedValues and a non-numeric
						// first field makes Double.valueOf throw.
						tmpLine = br.readLine();
						int index = 0;
						while(tmpLine!=null) {
							if(tmpLine.contains(",") && !tmpLine.contains("{")) {
								String[] lineTokens = comma.split(tmpLine);
								observedValues[index] = Double.valueOf(lineTokens[0]).doubleValue();
								index++;
							}
							tmpLine = br.readLine();
						}
						br.close();
	
						// Each report block holds the name without its suffix, the model
						// description, R² and a separator line.
						pwMetrics.println(fileList[i].getName().replace("_metrics.arff", ""));
						pwMetrics.println();
						pwMetrics.println(clas.toString());
						pwMetrics.println();
						
						// getR2 also prints MAE and RMSE to the console.
						pwMetrics.println("R2: " + getR2(observedValues, prevision));
						pwMetrics.println();
						pwMetrics.println("**********************************");
					}
					else if(type.equals("antipatterns") && fileList[i].getName().endsWith("antipatterns.arff")) {
						FileReader frTraining = new FileReader(fileList[i].getAbsolutePath());
						FileReader frEvaluation = new FileReader(fileList[i].getAbsolutePath());
						Instances ts = new Instances(frTraining);
						Instances ds = new Instances(frEvaluation);
						frTraining.close();
						frEvaluation.close();
						Classifier clas = new Logistic();
						ts.setClass(ts.attribute(0));
						clas.buildClassifier(ts);
						ds.setClass(ds.attribute(0));
						double[] prevision = new double[ds.numInstances()];
						for(int j=0; j<ds.numInstances(); j++)
							prevision[j] = clas.classifyInstance(ds.instance(j));
						
						File evaluationFile = new File(fileList[i].getAbsolutePath());
						FileInputStream fs = new FileInputStream(evaluationFile);
						InputStreamReader isr = new InputStreamReader(fs);
						BufferedReader br = new BufferedReader(isr);
	
						String tmpLine = null;
						Pattern comma = Pattern.compile(",");
						double[] observedValues = new double[ds.numInstances()];
	
						tmpLine = br.readLine();
						int index = 0;
						while(tmpLine!=null) {
							if(tmpLine.contains(",") && !tmpLine.contains("{")) {
								String[] lineTokens = comma.split(tmpLine);
								observedValues[index] = Double.valueOf(lineTokens[0]).doubleValue();
								index++;
							}
							tmpLine = br.readLine();
						}
						br.close();
						
						pwAntipatterns.println(fileList[i].getName().replace("_antipatterns.arff", ""));
						pwAntipatterns.println();
						pwAntipatterns.println(clas.toString());
						pwAntipatterns.println();
						
						pwAntipatterns.println("R2: " + getR2(observedValues, prevision));
						pwAntipatterns.println();
						pwAntipatterns.println("**********************************");
					}
					else if(type.equals("changes") && fileList[i].getName().endsWith("_changes.arff")) {
						FileReader frTraining = new FileReader(fileList[i].getAbsolutePath());
						FileReader frEvaluation = new FileReader(fileList[i].getAbsolutePath());
						Instances ts = new Instances(frTraining);
						Instances ds = new Instances(frEvaluation);
						frTraining.close();
						frEvaluation.close();
						Classifier clas = new Logistic();
						ts.setClass(ts.attribute(0));
						clas.buildClassifier(ts);
						ds.setClass(ds.attribute(0));
						double[] prevision = new double[ds.numInstances()];
						for(int j=0; j<ds.numInstances(); j++)
							prevision[j] = clas.classifyInstance(ds.instance(j));
						
						File evaluationFile = new File(fileList[i].getAbsolutePath());
						FileInputStream fs = new FileInputStream(evaluationFile);
						InputStreamReader isr = new InputStreamReader(fs);
						BufferedReader br = new BufferedReader(isr);
	
						String tmpLine = null;
						Pattern comma = Pattern.compile(",");
						double[] observedValues = new double[ds.numInstances()];
	
						tmpLine = br.readLine();
						int index = 0;
						while(tmpLine!=null) {
							if(tmpLine.contains(",") && !tmpLine.contains("{")) {
								String[] lineTokens = comma.split(tmpLine);
								observedValues[index] = Double.valueOf(lineTokens[0]).doubleValue();
								index++;
							}
							tmpLine = br.readLine();
						}
						br.close();
						
						// Only this branch also echoes name, model and R² to the console.
						System.out.println(fileList[i].getName().replace("_changes.arff", ""));
						pwChanges.println(fileList[i].getName().replace("_changes.arff", ""));
						pwChanges.println();
						System.out.println(clas.toString());
						pwChanges.println(clas.toString());
						pwChanges.println();
						
						// getR2 runs twice here, so its error lines appear twice per file.
						System.out.println("R2: " + getR2(observedValues, prevision));
						pwChanges.println("R2: " + getR2(observedValues, prevision));
						pwChanges.println();
						pwChanges.println("**********************************");
					}
				}
			}
			// Closes only the writer opened for type; with an unknown type nothing was opened.
			if(type.equals("metrics"))
				pwMetrics.close();
			else if(type.equals("antipatterns"))
				pwAntipatterns.close();
			else if(type.equals("changes"))
				pwChanges.close();
		} catch (IOException e) {
			// Errors are only printed, so a failure on one file stops the whole loop and main
			// returns normally.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Arithmetic mean; an empty vector gives 0.0/0, which is NaN.
	 */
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
	 * R² is (SST - SSE)/SST, with SST the squared distances of observed values from their mean and
	 * SSE the squared prediction errors; predicted must be at least as long as observed. Example:
	 * observed {1,2,3}, predicted {1,2,2}: mean 2, SST 2, SSE 1, R² 0.5. Constant observed values
	 * make SST 0, giving NaN or -Infinity.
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
		
		// Negative when the predictions fit worse than the mean alone.
		double rSquared = (sumSquaredMeans-sumSquaredErrors)/sumSquaredMeans;
		
		return rSquared;	
	}
}
