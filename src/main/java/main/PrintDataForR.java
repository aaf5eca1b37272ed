/*
 * Splits a semicolon-separated raw data table into one tab-separated file per refactoring kind,
 * marking rows of that kind with 1 and all other rows with 0. main makes two passes. The first
 * collects the distinct values of field 0, skipping NOT_REFACTORED. The second rereads the table
 * once per collected value and writes either the twelve metric columns or the antipattern flag
 * columns, as type selects. A file with fewer than ten rows of its kind is deleted again.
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

public class PrintDataForR {

	private static String systemName = "ApacheAnt";                                                                         // name of the system
	/**
	 * metrics selects the metric columns; any other value selects the antipattern columns.
	 */
	private static String type = "antipatterns";                                                                              // type of the file (metrics o anti-patterns)
	private static String experimentationPath = "/Users/researcher1/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/";
	private static String outputFile = experimentationPath + "/" + systemName + "/r/";
	private static String inputFile = "/Users/researcher1/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/RawData" + systemName + ".csv";

	public static void main(String[] args) throws IOException {
		// Fields of the input table are separated by semicolons.
		Pattern comma = Pattern.compile(";");
		Vector<String> doneRefactoring = new Vector<String>();

		File toRead = new File(inputFile);
		FileInputStream fsQ = new FileInputStream(toRead);
		InputStreamReader isrQ = new InputStreamReader(fsQ);
		BufferedReader brQ = new BufferedReader(isrQ);
		String tmpLine = null;		

		// The first line is the table's header and is discarded.
		tmpLine = brQ.readLine();
		tmpLine = brQ.readLine();
		while(tmpLine != null) {
			String[] tokens = comma.split(tmpLine);
			String refactoring = tokens[0];
			// Collects each kind once, in first-seen order; NOT_REFACTORED rows get no file of
			// their own but appear as 0 rows in every file.
			if(!doneRefactoring.contains(refactoring) && !refactoring.equals("NOT_REFACTORED")) {
				doneRefactoring.add(refactoring);
			}
			tmpLine = brQ.readLine();
		}
		brQ.close();

		// Each kind rereads the whole input from the start.
		for(String s : doneRefactoring){
			fsQ = new FileInputStream(toRead);
			isrQ = new InputStreamReader(fsQ);
			brQ = new BufferedReader(isrQ);
			tmpLine = null;
			int count = 0;

			if(type.equals("metrics")) {
				File output = new File(outputFile + "/"+ s + "_metrics.txt");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("Refactoring\tLOC\tWMC\tDIT\tNOC\tRFC\tCBO\tLCOM\tNOM\tNOA\tNOO\tCCBC\tC3");

				tmpLine = brQ.readLine();
				tmpLine = brQ.readLine();

				while(tmpLine != null) {
					String[] tokens = comma.split(tmpLine);

					String toPrint = "";
					// Keeps field 0 and fields 3 to 14, drops fields 1 and 2, and puts no comma
					// after field 14; a row with fewer than 15 fields throws
					// ArrayIndexOutOfBoundsException.
					for(int i = 0; i < 15; i++) {
						if(i != 1 && i != 2 && i!=14)
							toPrint += (tokens[i] + ",");
						else
							if(i != 1 && i != 2)
								toPrint += tokens[i];
					}

					if(s.equals(tokens[0])) {
						// Each occurrence of the first field's text becomes 1 for rows of kind s,
						// and commas then become tabs to match the header.
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "1").replace(",", "\t"));
						count++;
					}
					else
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "0").replace(",", "\t"));

					tmpLine = brQ.readLine();
				}

				// With fewer than ten rows of this kind, the file is closed and removed.
				if(count < 10) {
					pw.close();
					output.delete();
				}
				else
					pw.close();
			}
			else {
				File output = new File(outputFile + "/"+ s + "_antipatterns.txt");
				output.createNewFile();
				PrintWriter pw = new PrintWriter(output);
				pw.println("Refactoring\tBLOB\tCDSBP\tComplexClass\tLazyClass\tLongMethod\tLongParameterList\tMessageChain\tRPB\tSpaghettiCode\tSpeculativeGenerality\tInappropriateIntimacy\tFeatureEnvy");

				tmpLine = brQ.readLine();
				tmpLine = brQ.readLine();

				while(tmpLine != null) {
					String[] tokens = comma.split(tmpLine);
					String toPrint = "";
					for(int i = 0; i < 1; i++) {

						toPrint += (tokens[i] + ",");
					}
					// Keeps field 0 plus every field from 15 onward; the header names twelve flags
					// for these fields.
					for(int i = 15; i < tokens.length; i++) {

						if(i != (tokens.length-1))
							toPrint += (tokens[i] + ",");
						else
							toPrint += tokens[i];
					}

					if(s.equals(tokens[0])) {
						// true and false become 1 and 0 after the label is set.
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "1").replace(",", "\t").replace("true", "1").replace("false", "0"));
						count++;
					}
					else 
						pw.println(toPrint.replace(comma.split(tmpLine)[0], "0").replace(",", "\t").replace("true", "1").replace("false", "0"));

					tmpLine = brQ.readLine();
				}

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
