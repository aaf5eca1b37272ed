/*
 * Writes one Weka ARFF file per refactoring kind from a semicolon-separated table, labelling rows
 * of that kind 1 and every other row 0. As in PrintDataForR, main first collects the distinct
 * kinds from field 0, skipping NOT_REFACTORED, and then rereads the table once per kind. type
 * picks the metric columns, the antipattern flags or the change count, and each choice has its own
 * ARFF header. Rows keep commas as separators, and a file with fewer than ten rows of its kind is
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

public class PrintWekaFormat {

	private static String systemName = "ApacheAnt";                                                                         // name of the system
	/**
	 * A value matching none of the three branches writes no file but still opens the input once
	 * per kind.
	 */
	private static String type = "changes";                                                                              // type of the file (metrics, antipatterns or changes)
	private static String experimentationPath = "/Users/researcher2/Desktop/Current/QualityAndRefactoring/Experimentation/";
	private static String outputFile = experimentationPath + "/" + systemName + "/weka/";
	private static String inputFile = "/Users/researcher2/Dropbox/Systems/Apache Ant_OK/refactoring_change_proneness.csv";

	public static void main(String[] args) throws IOException {
		Pattern comma = Pattern.compile(";");
		Vector<String> doneRefactoring = new Vector<String>();

		File toRead = new File(inputFile);
		FileInputStream fsQ = new FileInputStream(toRead);
		InputStreamReader isrQ = new InputStreamReader(fsQ);
		BufferedReader brQ = new BufferedReader(isrQ);
		String tmpLine = null;		

		tmpLine = brQ.readLine();
		tmpLine = brQ.readLine();
		while(tmpLine != null) {
			String[] tokens = comma.split(tmpLine);
			String refactoring = tokens[0];
			if(!doneRefactoring.contains(refactoring) && !refactoring.equals("NOT_REFACTORED")) {
				doneRefactoring.add(refactoring);
			}
			tmpLine = brQ.readLine();
		}
		brQ.close();

		for(String s : doneRefactoring){
			fsQ = new FileInputStream(toRead);
			isrQ = new InputStreamReader(fsQ);
			brQ = new BufferedReader(isrQ);
			tmpLine = null;
			int count = 0;

			if(type.equals("metrics")) {
				File output = new File(outputFile + "/"+ s + "_metrics.arff");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				// The relation name is the type string itself.
				pw.println("@relation " + type);
				// The label is a nominal 0/1 attribute, matching the 1 or 0 written into field 0
				// of each row.
				pw.println("@attribute Refactoring {0,1}");
				pw.println("@attribute LOC numeric");
				pw.println("@attribute WMC numeric");
				pw.println("@attribute DIT numeric");
				pw.println("@attribute NOC numeric");
				pw.println("@attribute RFC numeric");
				pw.println("@attribute CBO numeric");
				pw.println("@attribute LCOM numeric");
				pw.println("@attribute NOM numeric");
				pw.println("@attribute NOA numeric");
				pw.println("@attribute NOO numeric");
				pw.println("@attribute CCBC numeric");
				pw.println("@attribute C3 numeric");
				pw.println();
				pw.println("@data");
				// NormalizeMetricsValues.normalizeWekaData treats everything up to this @data line
				// as header when it rescales metrics files of this layout.
				pw.println();

				tmpLine = brQ.readLine();
				tmpLine = brQ.readLine();

				while(tmpLine != null) {
					String[] tokens = comma.split(tmpLine);

					String toPrint = "";
					// Field 0 and fields 3 to 14, comma-joined, as in PrintDataForR's metrics
					// branch.
					for(int i = 0; i < 15; i++) {
						if(i != 1 && i != 2 && i!=14)
							toPrint += (tokens[i] + ",");
						else
							if(i != 1 && i != 2)
								toPrint += tokens[i];
					}

					if(s.equals(tokens[0])) {
						// Each occurrence of the first field's text becomes 1 here, or 0 below.
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "1"));
						count++;
					}
					else
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "0"));

					tmpLine = brQ.readLine();
				}

				if(count < 10) {
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			else if(type.equals("antipatterns")) {
				File output = new File(outputFile + "/"+ s + "_antipatterns.arff");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("@relation " + type);
				pw.println("@attribute Refactoring {0,1}");
				// Flags stay as true and false to match these nominal declarations, unlike the R
				// files where they become 1 and 0.
				pw.println("@attribute BLOB {true,false}");
				pw.println("@attribute CDSBP {true,false}");
				pw.println("@attribute ComplexClass {true,false}");
				pw.println("@attribute LazyClass {true,false}");
				pw.println("@attribute LongMethod {true,false}");
				pw.println("@attribute LongParameterList {true,false}");
				pw.println("@attribute MessageChain {true,false}");
				pw.println("@attribute RPB {true,false}");
				pw.println("@attribute SpaghettiCode {true,false}");
				pw.println("@attribute SpeculativeGenerality {true,false}");
				pw.println("@attribute InappropriateIntimacy {true,false}");
				pw.println("@attribute FeatureEnvy {true,false}");
				pw.println();
				pw.println("@data");
				pw.println();

				tmpLine = brQ.readLine();
				tmpLine = brQ.readLine();

				while(tmpLine != null) {
					String[] tokens = comma.split(tmpLine);
					String toPrint = "";
					for(int i = 0; i < 1; i++) {

						toPrint += (tokens[i] + ",");
					}
					// Field 0 plus every field from 15 onward.
					for(int i = 15; i < tokens.length; i++) {

						if(i != (tokens.length-1))
							toPrint += (tokens[i] + ",");
						else
							toPrint += tokens[i];
					}

					if(s.equals(tokens[0])) {
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "1"));
						count++;
					}
					else 
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "0"));

					tmpLine = brQ.readLine();
				}

				if(count < 10) {
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			else if(type.equals("changes")) {
				File output = new File(outputFile + "/"+ s + "_changes.arff");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("@relation " + type);
				pw.println("@attribute Refactoring {0,1}");
				pw.println("@attribute CHANGES numeric");
				pw.println();
				pw.println("@data");
				pw.println();

				tmpLine = brQ.readLine();
				tmpLine = brQ.readLine();

				while(tmpLine != null) {
					String[] tokens = comma.split(tmpLine);

					String toPrint = "";
					for(int i = 0; i < tokens.length; i++) {
						// Keeps field 0 and field 3, the value declared as CHANGES, with a comma
						// after each kept field unless it is the row's last; a row X;a;b;5 of kind
						// X prints 1,5.
						if(i == 0 || i ==3) {
							if(i != (tokens.length-1))
								toPrint += (tokens[i] + ",");
							else
								toPrint += tokens[i];
						}
					}

					if(s.equals(tokens[0])) {
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "1"));
						count++;
					}
					else 
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "0"));

					tmpLine = brQ.readLine();
				}

				// A kind with fewer than ten labelled rows leaves no file.
				if(count < 10) {
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			brQ.close();
		}
	}
}
