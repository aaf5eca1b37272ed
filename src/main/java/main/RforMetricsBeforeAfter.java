/*
 * Reads a comma-separated table of per-class metric values before and after refactoring and
 * collects the distinct refactoring kinds from its first column. For each kind other than
 * NOT_REFACTORED and each of eleven metrics, it runs an R script through RCaller. The script
 * compares `<metric>before` with `<metric>after` using a paired Wilcoxon test and an orddom effect
 * size, once for rows of that kind and once for all other rows, and writes each result to a fixed
 * text file. Java then reads those four files back and appends one semicolon-separated row per
 * pair to a `_Wilcoxon.csv` file beside the input.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import rcaller.RCaller;
import rcaller.RCode;

public class RforMetricsBeforeAfter {
	
	public static void main (String[] args) throws IOException{
	
		File toRead = new File("/Users/jdoe/Desktop/MetricsBeforeAfterRefactoringArgoUML.csv");
		FileInputStream fis = new FileInputStream(toRead);
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
		String tmp = null;
		
		// Distinct first-column values in order of first appearance; the contains check keeps
		// duplicates out.
		Vector<String> refactoring = new Vector<String>();
		// Each name must match a column prefix in the input, since the R script reads
		// `<name>before` and `<name>after`, e.g. LOCbefore and LOCafter.
		Vector<String> metrics = new Vector<String>();
		
		metrics.add("LOC");
		metrics.add("WMC");
		metrics.add("DIT");
		metrics.add("NOC");
		metrics.add("RFC");
		metrics.add("CBO");
		metrics.add("LCOM");
		metrics.add("NOA");
		metrics.add("NOO");
		metrics.add("CCBC");
		metrics.add("C3");
		
		Pattern p =Pattern.compile(",");
		
		//Saving refactoring types
		tmp = br.readLine();
		// The previous read discards the header row, so the loop starts at the first data row.
		tmp = br.readLine();
		while (tmp!=null){
			String[] f = p.split(tmp);
			
			String ref = f[0];
			
			if (!refactoring.contains(ref)){
				refactoring.add(ref);
			}
			
			tmp = br.readLine();
		}
		br.close();
		
		
		//Wilcoxon
		Iterator<String> it = refactoring.iterator();
		// The output sits beside the input, e.g. `Metrics.csv` becomes `Metrics_Wilcoxon.csv`.
		File output = new File(toRead.getAbsolutePath().replace(".csv", "_Wilcoxon.csv"));
		output.createNewFile();
		PrintWriter pw = new PrintWriter(output);
		pw.println("Refactoring;Metric;Pvalue_Ref;Cliff_bef_aft_Ref;Pvalue_NoRef;Cliff_bef_aft_NoRef");
		
		while (it.hasNext()){
			// A new metric iterator is taken for each refactoring kind because an exhausted
			// iterator cannot restart.
			Iterator<String> mit = metrics.iterator();
			
			String currentRef = it.next();
			// NOT_REFACTORED rows get no row of their own but fall into data_others for every
			// other kind.
			if (!currentRef.equals("NOT_REFACTORED")){
				while (mit.hasNext()){
					String currentMetric = mit.next();
					System.out.println(currentRef + " - " + currentMetric);
					RCaller caller2 = new RCaller();
					caller2.setRscriptExecutable("/usr/bin/Rscript");
					caller2.cleanRCode();
					
					RCode rcode2 = new RCode();
					rcode2.addRCode("library(orddom)");
					rcode2.addRCode("data <- read.csv(\"" + toRead.getAbsolutePath() + "\", header = TRUE)");
					// The kind's name becomes part of an R variable name and a string literal, so
					// it must be usable in both; the input must have a header column named
					// Refactoring.
					rcode2.addRCode("data_" + currentRef + " <- data[which(data[\"Refactoring\"] == \"" + currentRef + "\"),]");
					rcode2.addRCode("data_others <- data[which(data[\"Refactoring\"] != \"" + currentRef + "\"),]");
					// paired=TRUE pairs each row's before value with its after value; exact=FALSE
					// with correct=TRUE uses the normal approximation with continuity correction.
					rcode2.addRCode("capture.output(wilcox.test(data_" + currentRef + "$" + currentMetric + "before" + ", data_" + currentRef + "$" + currentMetric + "after, alternative=\"two.side\", paired=TRUE, exact=FALSE, correct=TRUE), file=\"/Users/jdoe/Desktop/wilcoxRef.txt\")");
					rcode2.addRCode("capture.output(wilcox.test(data_others$" + currentMetric + "before" + ", data_others$" + currentMetric + "after, alternative=\"two.side\", paired=TRUE, exact=FALSE, correct=TRUE), file=\"/Users/jdoe/Desktop/wilcoxNoRef.txt\")");
					// The before and after vectors are turned into one-column matrices, the form
					// passed to orddom.
					rcode2.addRCode("res=list(o1=c(data_" + currentRef + "$" + currentMetric + "before), o2=c(data_" + currentRef + "$" + currentMetric + "after))");
					rcode2.addRCode("res=data.frame(res)");
					rcode2.addRCode("t1=as.matrix(res$o1)");
					rcode2.addRCode("colnames(t1)<-c(\"t1\")");
					rcode2.addRCode("t2=as.matrix(res$o2)");
					rcode2.addRCode("colnames(t2)<-c(\"t2\")");
					rcode2.addRCode("o<-orddom(t1,t2)");
					// The cell at row 13, column 1 of orddom's result is kept as cliffdelta and
					// its printed form captured to a file.
					rcode2.addRCode("cliffdelta<-o[13,1]");
					rcode2.addRCode("capture.output(cliffdelta, file=\"/Users/jdoe/Desktop/meanRef.txt\")");
					
					rcode2.addRCode("res2=list(o1=c(data_others$" + currentMetric + "before), o2=c(data_others$" + currentMetric + "after))");
					rcode2.addRCode("res2=data.frame(res2)");
					rcode2.addRCode("t3=as.matrix(res2$o1)");
					rcode2.addRCode("colnames(t3)<-c(\"t3\")");
					rcode2.addRCode("t4=as.matrix(res2$o2)");
					rcode2.addRCode("colnames(t4)<-c(\"t4\")");
					rcode2.addRCode("o2<-orddom(t3,t4)");
					rcode2.addRCode("cliffdelta<-o2[13,1]");
					rcode2.addRCode("capture.output(cliffdelta, file=\"/Users/jdoe/Desktop/meanNoRef.txt\")");

					caller2.setRCode(rcode2);
					System.out.println("Code set");
					// runOnly returns nothing to Java, so results reach the code below only
					// through the captured text files, which each pair overwrites.
					caller2.runOnly();
					System.out.println("Runner done");
					
					//parsing risultati
					File wilxRef = new File("/Users/jdoe/Desktop/wilcoxRef.txt");
					fis = new FileInputStream(wilxRef);
					isr = new InputStreamReader(fis);
					br = new BufferedReader(isr);
					tmp = null;
					Pattern r=Pattern.compile("p-value ");
					Pattern r1=Pattern.compile("] ");
					Pattern r2=Pattern.compile("[1] ");
					// These stay 0 if a file holds no matching line.
					double pValueRef=0;
					double pValueNoRef=0;
					double meanRef=0;
					double meanNoRef=0;

					tmp = br.readLine();
					while (tmp!=null) {
						if(tmp.contains("p-value")){
							// Splitting on "p-value " then stripping the comparison sign turns
							// "p-value = 0.0342" into 0.0342 and "p-value < 2.2e-16" into 2.2e-16;
							// an NA p-value is recorded as 1.
							if (!r.split(tmp)[1].replace("< ", "").replace("= ", "").equals("NA"))
								pValueRef =  Double.valueOf(r.split(tmp)[1].replace("< ", "").replace("= ", ""));
							else
								pValueRef=1;
							// Only the first p-value line is used.
							break;
						}
						tmp = br.readLine();
					}
					br.close();
					

					//parsing risultati
					File wilxNoRef = new File("/Users/jdoe/Desktop/wilcoxNoRef.txt");
					fis = new FileInputStream(wilxNoRef);
					isr = new InputStreamReader(fis);
					br = new BufferedReader(isr);

					tmp = null;
					tmp = br.readLine();
					while (tmp!=null) {
						if(tmp.contains("p-value")){
							if (!r.split(tmp)[1].replace("< ", "").replace("= ", "").equals("NA"))
								pValueNoRef=  Double.valueOf(r.split(tmp)[1].replace("< ", "").replace("= ", ""));
							else pValueNoRef=1;
							break;
						}
						tmp = br.readLine();
					}
					br.close();
					
					
					//parsing risultati
					File meanNoRefFile = new File("/Users/jdoe/Desktop/meanNoRef.txt");
					fis = new FileInputStream(meanNoRefFile);
					isr = new InputStreamReader(fis);
					br = new BufferedReader(isr);

					tmp = null;
					tmp = br.readLine();
					while (tmp!=null) {
						if(tmp.contains("[1]")){
							// Printed R output such as "[1] 0.31" becomes 0.31; quotes are
							// stripped in case the value prints as a string.
							meanNoRef=Double.valueOf(tmp.replace("\"", "").replace("[1] ", ""));
							System.out.println(meanNoRef);
							break;
						}
						tmp = br.readLine();
					}
					br.close();
					
					//parsing risultati
					File meanRefFile = new File("/Users/jdoe/Desktop/meanRef.txt");
					fis = new FileInputStream(meanRefFile);
					isr = new InputStreamReader(fis);
					br = new BufferedReader(isr);

					tmp = null;
					tmp = br.readLine();
					while (tmp!=null) {
						if(tmp.contains("[1]")){
							meanRef=Double.valueOf(tmp.replace("\"", "").replace("[1] ", ""));
							break;
						}
						tmp = br.readLine();
					}
					br.close();
					// Example row: ExtractMethod;LOC;0.0342;0.31;0.5;0.02, in the header's column
					// order.
					pw.println(currentRef + ";" + currentMetric + ";" + pValueRef + ";" + meanRef + ";" + pValueNoRef +";"+ meanNoRef);
				}
			}
		}
		
		// Closing the writer flushes every row written during the loops.
		pw.close();
		
	}
	
}
