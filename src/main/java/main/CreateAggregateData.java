/*
 * Merges per-system model result files into one CSV holding, for every refactoring of every
 * system, the odds ratio reported for the CHANGES predictor. Every entry of the experimentation
 * folder except .DS_Store and the output file itself is treated as a system folder, and its
 * results/modelsResultsChangesAllData.csv is parsed. That file is a sequence of blocks. Each block
 * has a refactoring name, an "Odds Ratios..." section whose lines are collected until a blank
 * line, and a line of asterisks that writes the row and starts the next block.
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

public class CreateAggregateData {
	
	private static String experimentationPath						= "/Users/bob/Desktop/Current/QualityAndRefactoring/Experimentation/";
	/**
	 * The output is written into the same folder that is scanned, which is why the loop excludes
	 * it by name.
	 */
	private static String outputFileChangesPath						= experimentationPath + "/resultsChangesAllData.csv";
	
	public static void main(String args[]) throws IOException {
		/** Definiamo uno splitter sui caratteri di fine riga. */
		Pattern newline = Pattern.compile("\n");
		Pattern spaces = Pattern.compile("\\s+");
		String refactoringSeparator = "**********************************";
		String oddsRatioSeparator = "Odds Ratios...";
		
		/** Creiamo il file di output con i dati aggregati sui cambiamenti. */
		File outputFileChanges = new File(outputFileChangesPath);
		outputFileChanges.createNewFile();
		PrintWriter pwChanges = new PrintWriter(outputFileChanges);
		pwChanges.println(";;CHANGES");

		/** Itero su tutti i file della cartella input. */
		/** Cartella contenente i file di testo. */
		File inputFolder = new File(experimentationPath);
		
		for(File system : inputFolder.listFiles()) {
			if(!system.getName().equals(".DS_Store")) {
				String systemName = system.getName();
				if(!systemName.equals("resultsChangesAllData.csv")) {
				
					File changesSourceFile = new File(experimentationPath + "/" + systemName + "/results/" + "modelsResultsChangesAllData.csv");
					FileInputStream fsChanges = new FileInputStream(changesSourceFile);
					InputStreamReader isrChanges = new InputStreamReader(fsChanges);
					BufferedReader brChanges = new BufferedReader(isrChanges);
					
					String tmpLine = null;
					tmpLine = brChanges.readLine();
					// readLine strips the line terminator, so the newline split yields the whole
					// line as tokens[0]; a blank line yields a single empty token.
					String tokens[] = newline.split(tmpLine);
					String refactoringName = tokens[0];
					tmpLine = brChanges.readLine();
					boolean readingOddsRatio = false;
					
					String toPrint = refactoringName + ";" + systemName + ";";
					Vector<String> oddsRatios = new Vector<String>();
					
					while(tmpLine != null) {
						tokens = newline.split(tmpLine);
						// Lines outside a separator, the odds-ratio marker or an open odds-ratio
						// section are ignored.
						if(tokens[0].equals(refactoringSeparator) || tokens[0].equals(oddsRatioSeparator) || readingOddsRatio == true) {
							// The separator writes the current row, then the next line is taken as
							// the following refactoring's name. End of file right after a
							// separator stops the loop.
							if(tmpLine.equals(refactoringSeparator)) {
								pwChanges.println(toPrint);
								
								readingOddsRatio = false;
								tmpLine = brChanges.readLine();
								if(tmpLine == null) {
									break;
								}
								
								tokens = newline.split(tmpLine);
								refactoringName = tokens[0];
								toPrint = refactoringName + ";" + systemName + ";";
								oddsRatios = new Vector<String>();
								System.out.println(systemName + " - " + refactoringName);
							} else if(tmpLine.equals(oddsRatioSeparator)) {
								// The three lines after the marker are printed and skipped; the
								// loop's own read at the bottom then fetches the first odds-ratio
								// line.
								tmpLine = brChanges.readLine();
								System.out.println("1 " + tmpLine);
								tmpLine = brChanges.readLine();
								System.out.println("2 " + tmpLine);
								tmpLine = brChanges.readLine();
								System.out.println("3 " + tmpLine);
								
								readingOddsRatio = true;
							} else if(readingOddsRatio == true) {
								// Non-blank lines are kept as odds-ratio rows, and the first blank
								// line closes the section.
								if(tokens.length > 0 && tokens[0].length() > 0) {
									oddsRatios.add(tmpLine);
								} else {
									readingOddsRatio = false;
									
									/** Evaluating the matches. */
									boolean done = false;
									for(String o : oddsRatios) {
										tokens = spaces.split(o);
										// The first row whose first token starts with CHANGES
										// supplies its second token, e.g. "CHANGES 1.23 0.9 1.6"
										// appends "1.23;". If no row matches, "0;" is appended.
										if(tokens[0].startsWith("CHANGES")) {
											done = true;
											toPrint += tokens[1] + ";";
											break;
										}
									}
									if(!done) {
										toPrint += "0" + ";";
									}
									done = false;
								}
							}
						}
						tmpLine = brChanges.readLine();
					}
					brChanges.close();
				}
			}
		}

		pwChanges.close();
	}

}
