/*
 * Rescales per-refactoring metric files in place so that each of the twelve metric columns becomes
 * a z-score, which is the value minus the column mean, divided by the column's sample standard
 * deviation. Both normalize methods follow the same path. They list a folder and pick files by
 * suffix. They keep the header text and parse each data row into an integer label and twelve
 * doubles held in parallel vectors. They then get the mean and deviation per column from
 * getMeanFromAvector and getSdFromAvector, and delete and rewrite the file with the header and the
 * rescaled rows. main runs only the tab-separated variant.
 */
package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.regex.Pattern;

public class NormalizeMetricsValues {
	/**
	 * Folder segment naming the studied system; both normalize methods put it into their input
	 * path.
	 */
	private static String systemName = "ApacheAnt";
	public static void main(String[] args) {
		try {
			// Only the tab-separated files are rescaled here; an IOException from any file ends
			// the run after its stack trace is printed, so later files stay as they were.
			normalizeRdata();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void normalizeWekaData() throws IOException{
		String folder = "/Users/researcher1/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/" + systemName + "/weka/";
		File folderFile = new File(folder);
		// Two-decimal pattern without grouping, so 1/3 prints as 0.33 and 2.0 prints as 2.
		DecimalFormat df = new DecimalFormat("#.##");
		Pattern comma = Pattern.compile(",");
		// listFiles returns null when the folder is missing or unreadable, and the loop then
		// throws NullPointerException.
		for(final File file : folderFile.listFiles()) {
			if(!file.getName().equals(".DS_Store")) {
				// Other files in the folder are left untouched.
				if(file.getName().endsWith("_metrics.arff")) {

					// Parallel vectors: index row holds the label and the twelve values of the
					// same data row, so all thirteen must grow together.
					Vector<Integer> ref = new Vector<Integer>();
					Vector<Double> LOC = new Vector<Double>();
					Vector<Double> WMC = new Vector<Double>();
					Vector<Double> DIT = new Vector<Double>();
					Vector<Double> NOC = new Vector<Double>();
					Vector<Double> RFC = new Vector<Double>();
					Vector<Double> CBO = new Vector<Double>();
					Vector<Double> LCOM = new Vector<Double>();
					Vector<Double> NOM = new Vector<Double>();
					Vector<Double> NOA = new Vector<Double>();
					Vector<Double> NOO = new Vector<Double>();
					Vector<Double> CCBC = new Vector<Double>();
					Vector<Double> C3 = new Vector<Double>();

					FileInputStream fsQ = new FileInputStream(file);
					InputStreamReader isrQ = new InputStreamReader(fsQ);
					BufferedReader brQ = new BufferedReader(isrQ);
					String tmpLine = null;
					String toPrint = "";

					tmpLine = brQ.readLine();
					// Copies the header up to the @data line; if no line starts with @data,
					// readLine returns null and startsWith throws NullPointerException.
					while(!tmpLine.startsWith("@data")) {
						toPrint += tmpLine + "\n";
						tmpLine = brQ.readLine();
					}

					// The extra newlines plus println's own line break leave blank lines between
					// @data and the rewritten rows; the parse loop skips such lines on a later
					// run.
					toPrint += tmpLine + "\n\n";
					tmpLine = brQ.readLine();
					while(tmpLine != null) {

						// Skips empty and one-character lines; any longer line must split into at
						// least thirteen fields, or indexing throws.
						if(tmpLine.length() > 1) {	

							String[] tokens = comma.split(tmpLine);						
							// Field 0 is the 0/1 label; it is written back unchanged and takes no
							// part in the rescaling.
							ref.add(Integer.valueOf(tokens[0]));

							LOC.add(Double.valueOf(tokens[1]));
							WMC.add(Double.valueOf(tokens[2]));
							DIT.add(Double.valueOf(tokens[3]));
							NOC.add(Double.valueOf(tokens[4]));
							RFC.add(Double.valueOf(tokens[5]));
							CBO.add(Double.valueOf(tokens[6]));
							LCOM.add(Double.valueOf(tokens[7]));
							NOM.add(Double.valueOf(tokens[8]));
							NOA.add(Double.valueOf(tokens[9]));
							NOO.add(Double.valueOf(tokens[10]));
							CCBC.add(Double.valueOf(tokens[11]));
							C3.add(Double.valueOf(tokens[12]));
						}
						tmpLine = brQ.readLine();
					}
					brQ.close();

					// Means come first because each deviation is measured around its column's
					// mean; an empty file gives 0 for both.
					final double meanLoc = getMeanFromAvector(LOC);
					final double meanWmc = getMeanFromAvector(WMC);
					final double meanDit = getMeanFromAvector(DIT);
					final double meanNoc = getMeanFromAvector(NOC);
					final double meanRfc = getMeanFromAvector(RFC);
					final double meanCbo = getMeanFromAvector(CBO);
					final double meanLcom = getMeanFromAvector(LCOM);
					final double meanNom = getMeanFromAvector(NOM); 
					final double meanNoa = getMeanFromAvector(NOA);
					final double meanNoo = getMeanFromAvector(NOO);
					final double meanCcbc = getMeanFromAvector(CCBC);
					final double meanC3 = getMeanFromAvector(C3);

					final double sdLoc = getSdFromAvector(LOC, meanLoc);
					final double sdWmc = getSdFromAvector(WMC, meanWmc);
					final double sdDit = getSdFromAvector(DIT, meanDit);
					final double sdNoc = getSdFromAvector(NOC, meanNoc);
					final double sdRfc = getSdFromAvector(RFC, meanRfc);
					final double sdCbo = getSdFromAvector(CBO, meanCbo);
					final double sdLcom = getSdFromAvector(LCOM, meanLcom);
					final double sdNom = getSdFromAvector(NOM, meanNom);  
					final double sdNoa = getSdFromAvector(NOA, meanNoa);
					final double sdNoo = getSdFromAvector(NOO, meanNoo);
					final double sdCcbc = getSdFromAvector(CCBC, meanCcbc);
					final double sdC3 = getSdFromAvector(C3, meanC3);

					// The file is replaced only after every row is read and the reader closed,
					// since the vectors and toPrint now hold all that is written back.
					file.delete();
					file.createNewFile();
					PrintWriter pw = new PrintWriter(file);
					pw.println(toPrint);
					
					for(int row = 0; row < LOC.size(); row++) {
						// Each metric becomes (value - mean) / sd rounded to two decimals. For LOC
						// values 10, 20, 30 the mean is 20 and sd 10, so the rows print -1, 0 and
						// 1. The replace turns a locale's decimal comma into a dot so the number
						// cannot split the comma-separated row.
						pw.println(ref.elementAt(row) + "," +
								df.format((LOC.elementAt(row) - meanLoc)/sdLoc).replace(",", ".") + "," +
								df.format((WMC.elementAt(row) - meanWmc)/sdWmc).replace(",", ".") + "," +
								df.format((DIT.elementAt(row) - meanDit)/sdDit).replace(",", ".") + "," +
								df.format((NOC.elementAt(row) - meanNoc)/sdNoc).replace(",", ".") + "," +
								df.format((RFC.elementAt(row) - meanRfc)/sdRfc).replace(",", ".") + "," +
								df.format((CBO.elementAt(row) - meanCbo)/sdCbo).replace(",", ".") + "," +
								df.format((LCOM.elementAt(row) - meanLcom)/sdLcom).replace(",", ".") + "," +
								df.format((NOM.elementAt(row) - meanNom)/sdNom).replace(",", ".")+ "," +
								df.format((NOA.elementAt(row) - meanNoa)/sdNoa).replace(",", ".") + "," +
								df.format((NOO.elementAt(row) - meanNoo)/sdNoo).replace(",", ".") + "," +
								df.format((CCBC.elementAt(row) - meanCcbc)/sdCcbc).replace(",", ".") + "," +
								df.format((C3.elementAt(row) - meanC3)/sdC3).replace(",", ".")
								);
					}
					pw.close();
								

				}
			}
		}
	}
	
	/**
	 * Largest element, starting from 0.0, so an empty vector or one with only negative values
	 * yields 0.
	 */
	public static double getMaxFromVector(Vector<Double> data) {
		double max = 0.0;
		
		for(Double x : data) {
			if(x > max) max = x; 
		}		
		
		return max;
	}	
	
	/**
	 * Smallest element, starting from 99999999, so an empty vector or one whose values all exceed
	 * that bound yields 99999999.
	 */
	public static double getMinFromVector(Vector<Double> data) {
		double min = 99999999;
		
		for(Double x : data) {
			if(x < min) min = x; 
		}		
		
		return min;
	}	
	
	/**
	 * Same rescaling as normalizeWekaData for the tab-separated _metrics.txt files in the system's
	 * r folder, where PrintDataForR's metrics branch writes such files. Here the header is just
	 * the first line.
	 */
	public static void normalizeRdata() throws IOException {
		String folder = "/Users/researcher1/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/" + systemName + "/r/";
		File folderFile = new File(folder);
		DecimalFormat df = new DecimalFormat("#.##");
		
		// Fields are tab-separated, label first and then the twelve metrics, as in PrintDataForR's
		// header.
		Pattern tab = Pattern.compile("\t");
		for(final File file : folderFile.listFiles()) {
			if(!file.getName().equals(".DS_Store")) {
				if(file.getName().endsWith("_metrics.txt")) {

					Vector<Integer> ref = new Vector<Integer>();
					Vector<Double> LOC = new Vector<Double>();
					Vector<Double> WMC = new Vector<Double>();
					Vector<Double> DIT = new Vector<Double>();
					Vector<Double> NOC = new Vector<Double>();
					Vector<Double> RFC = new Vector<Double>();
					Vector<Double> CBO = new Vector<Double>();
					Vector<Double> LCOM = new Vector<Double>();
					Vector<Double> NOM = new Vector<Double>();
					Vector<Double> NOA = new Vector<Double>();
					Vector<Double> NOO = new Vector<Double>();
					Vector<Double> CCBC = new Vector<Double>();
					Vector<Double> C3 = new Vector<Double>();

					FileInputStream fsQ = new FileInputStream(file);
					InputStreamReader isrQ = new InputStreamReader(fsQ);
					BufferedReader brQ = new BufferedReader(isrQ);
					String tmpLine = null;
					String toPrint = "";

					// the first line is the header
					tmpLine = brQ.readLine();
					// Kept verbatim and printed first on rewrite, so the column names survive the
					// rescaling.
					toPrint = tmpLine;
					tmpLine = brQ.readLine();

					while(tmpLine != null) {

						// Skips empty and one-character lines, such as a trailing blank line.
						if(tmpLine.length() > 1) {	

							String[] tokens = tab.split(tmpLine);						
							ref.add(Integer.valueOf(tokens[0]));

							LOC.add(Double.valueOf(tokens[1]));
							WMC.add(Double.valueOf(tokens[2]));
							DIT.add(Double.valueOf(tokens[3]));
							NOC.add(Double.valueOf(tokens[4]));
							RFC.add(Double.valueOf(tokens[5]));
							CBO.add(Double.valueOf(tokens[6]));
							LCOM.add(Double.valueOf(tokens[7]));
							NOM.add(Double.valueOf(tokens[8]));
							NOA.add(Double.valueOf(tokens[9]));
							NOO.add(Double.valueOf(tokens[10]));
							CCBC.add(Double.valueOf(tokens[11]));
							C3.add(Double.valueOf(tokens[12]));
						}
						tmpLine = brQ.readLine();
					}
					brQ.close();

					final double meanLoc = getMeanFromAvector(LOC);
					final double meanWmc = getMeanFromAvector(WMC);
					final double meanDit = getMeanFromAvector(DIT);
					final double meanNoc = getMeanFromAvector(NOC);
					final double meanRfc = getMeanFromAvector(RFC);
					final double meanCbo = getMeanFromAvector(CBO);
					final double meanLcom = getMeanFromAvector(LCOM);
					final double meanNom = getMeanFromAvector(NOM); 
					final double meanNoa = getMeanFromAvector(NOA);
					final double meanNoo = getMeanFromAvector(NOO);
					final double meanCcbc = getMeanFromAvector(CCBC);
					final double meanC3 = getMeanFromAvector(C3);

					final double sdLoc = getSdFromAvector(LOC, meanLoc);
					final double sdWmc = getSdFromAvector(WMC, meanWmc);
					final double sdDit = getSdFromAvector(DIT, meanDit);
					final double sdNoc = getSdFromAvector(NOC, meanNoc);
					final double sdRfc = getSdFromAvector(RFC, meanRfc);
					final double sdCbo = getSdFromAvector(CBO, meanCbo);
					final double sdLcom = getSdFromAvector(LCOM, meanLcom);
					final double sdNom = getSdFromAvector(NOM, meanNom);  
					final double sdNoa = getSdFromAvector(NOA, meanNoa);
					final double sdNoo = getSdFromAvector(NOO, meanNoo);
					final double sdCcbc = getSdFromAvector(CCBC, meanCcbc);
					final double sdC3 = getSdFromAvector(C3, meanC3);

					// Rewriting starts only once the reader is closed and all rows are in memory.
					file.delete();
					file.createNewFile();
					PrintWriter pw = new PrintWriter(file);
					pw.println(toPrint);
					
					for(int row = 0; row < LOC.size(); row++) {

						// Same z-score and rounding as the ARFF variant, joined with tabs; a value
						// of 7 with mean 4 and sd 2 prints as 1.5.
						pw.println(ref.elementAt(row) + "\t" +
								df.format((LOC.elementAt(row) - meanLoc)/sdLoc).replace(",", ".") + "\t" +
								df.format((WMC.elementAt(row) - meanWmc)/sdWmc).replace(",", ".") + "\t" +
								df.format((DIT.elementAt(row) - meanDit)/sdDit).replace(",", ".") + "\t" +
								df.format((NOC.elementAt(row) - meanNoc)/sdNoc).replace(",", ".") + "\t" +
								df.format((RFC.elementAt(row) - meanRfc)/sdRfc).replace(",", ".") + "\t" +
								df.format((CBO.elementAt(row) - meanCbo)/sdCbo).replace(",", ".") + "\t" +
								df.format((LCOM.elementAt(row) - meanLcom)/sdLcom).replace(",", ".") + "\t" +
								df.format((NOM.elementAt(row) - meanNom)/sdNom).replace(",", ".")+ "\t" +
								df.format((NOA.elementAt(row) - meanNoa)/sdNoa).replace(",", ".") + "\t" +
								df.format((NOO.elementAt(row) - meanNoo)/sdNoo).replace(",", ".") + "\t" +
								df.format((CCBC.elementAt(row) - meanCcbc)/sdCcbc).replace(",", ".") + "\t" +
								df.format((C3.elementAt(row) - meanC3)/sdC3).replace(",", ".")
								);
					}
					pw.close();
								

				}
			}
		}
	}
	
	/**
	 * Arithmetic mean; an empty vector returns 0 instead of dividing by zero. For 1, 2, 6 the sum
	 * 9 over 3 gives 3.
	 */
	public static double getMeanFromAvector(Vector<Double> data) {
		double mean = 0.0;
		
		if(data.size() == 0) return 0;
		
		for(Double x : data) {
			mean+=x;
		}		
		
		return mean/data.size();
	}
	
	/**
	 * Computes the sample standard deviation with an n - 1 divisor around the mean passed in. For
	 * 2, 4, 6 with mean 4: (4 + 0 + 4) / 2 = 4, and the square root is 2. Returns 0 for an empty
	 * vector, and 1 when the values do not spread (all equal, or a single one), so that each of
	 * them is written as 0 instead of 0 / 0.
	 */
	public static double getSdFromAvector(Vector<Double> data, double mean) {
		double sd = 0.0;
		
		if(data.size() == 0) return 0;
		
		for(Double x : data) {
			sd+=Math.pow(x-mean, 2);
		}		
		
		if(sd == 0) return 1;
		sd=sd/(data.size()-1);
		sd=Math.sqrt(sd);
		
		return sd;
	}
}
