/*
 * Builds a per-class CSV of antipattern flags for each analysed version of the system, and labels
 * each row with the refactoring type applied to that class or with NOT_REFACTORED. Refactoring
 * files are read one per version, and the version string taken from each file name selects the
 * matching source-code folder, which is parsed into ClassBean objects. Each refactoring is
 * resolved to its class through getClassBeanByClassName, and the AntipatternDefinitions detectors
 * run once per distinct entry. Classes that no refactoring matched get a row of their own
 * afterwards, while refactorings whose class is not found go to an error log.
 */
package main;

import bean.AnalyzedClass;
import bean.Refactoring;

import detectAntipatterns.AntipatternDefinitions;

import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

import parser.bean.ClassBean;

import readData.ReadRefactoring;
import readData.ReadSourceCode;

public class ComputeOnlyAntipatterns {

	private static String systemName						= "ApacheAnt";
	private static String experimentationPath				= "/Users/alice/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
	private static String outputFile						= experimentationPath + "/RawDataAntipatterns" + systemName + ".csv";

	/** Main method. */
	public static void main(String args[]) throws Exception{

		/** Opening the output file. */
		File output = new File(outputFile);
		output.createNewFile();
		// Opening a PrintWriter truncates an existing file, so each run rewrites the CSV;
		// createNewFile only matters when the file is absent. In each data row the first column is
		// the refactoring type or NOT_REFACTORED, and the remaining columns come from
		// AnalyzedClass.toString().
		PrintWriter pw = new PrintWriter(output);  
		pw.println("Refactoring;Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;InappropriateIntimacy;FeatureEnvy");

		/** Opening the errorLog file. */
		File errorLog = new File(experimentationPath + "/errorLog.txt");
		errorLog.createNewFile();
		PrintWriter pwError = new PrintWriter(errorLog);

		/** Source code and refactoring file folders. */
		File sourceCodeFolder = new File(experimentationPath + "/" + "sourceCode/" + systemName + "/");
		File refactoringFolder = new File(experimentationPath + "/" + "refactoring/" + systemName + "/");

		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");

		// File.list returns null when the folder is missing or is not a directory, and the loop
		// below would then throw a NullPointerException.
		String refactoringFiles[] = refactoringFolder.list();

		for(int i=0; i<refactoringFiles.length; i++) {
			// Skips the folder metadata file that macOS creates, since it is not a refactoring
			// list.
			if(!refactoringFiles[i].equals(".DS_Store")) {
				/** Reading the refactorings of this version. */
				Vector<ClassBean> code = new Vector<ClassBean>();
				// A fresh, empty code vector is made for each version and handed to
				// readSourceCode, so classes from one version never mix with another.
				Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i], "apache_");

				/** Getting the file name. */
				String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i]);
				// The version is the first space-separated token of the file name with the prefix
				// removed, e.g. "apache_1.8.0 list.txt" gives "1.8.0".
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace("apache_", "");
				System.out.println("VERSION:" + systemVersion);
				
				/** Getting the system. */
				File codeFolderToRead = new File(sourceCodeFolder.getAbsolutePath() + "/" + "apache_" + systemVersion + "/");
				// The prefix is added back here, so each version's sources must sit in a folder
				// named apache_<version>.
				Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);

				/** Vector containing refactored classes. */
				Vector<ClassBean> refactoredClasses = new Vector<ClassBean>();

				/** Vector containing the set of analyzed classes. */
				Vector<AnalyzedClass> analyzed = new Vector<AnalyzedClass>();

				/** Considering the refactored classes. */
				for(Refactoring ref : tmpRefactoring) {
					System.out.println(ref);
					System.out.println((double) (tmpRefactoring.indexOf(ref) + 1) / tmpRefactoring.size());

					/** Getting the ClassBean from the refactoring. */
					ClassBean c = getClassBeanByClassName(ref.getSourceClass(), system);

					/** If the class has been found. */
					if(c != null) {
						/** Adding the class to the refactored classes. */
						if(!refactoredClasses.contains(c)) {
							// Each matched class is recorded once; the second loop uses this
							// vector to leave refactored classes out of the NOT_REFACTORED rows.
							refactoredClasses.add(c);
						}

						/** Computing the numerical data for the refactored class. */
						AnalyzedClass tmp = new AnalyzedClass();
						tmp.version = ref.getSystemVersion();
						tmp.classPath = ref.getSourceClass();
						// contains and indexOf rely on AnalyzedClass.equals, so when an equal
						// entry already exists the detectors are not run again and the stored
						// entry is printed instead; each refactoring still gets its own row.
						if(!analyzed.contains(tmp)) {
							// The numeric metric fields are all set to zero here, so only the
							// antipattern flags carry computed values.
							tmp.LOC = 0;
							tmp.WMC = 0;
							tmp.DIT = 0;
							tmp.NOC = 0;
							tmp.RFC = 0;
							tmp.CBO = 0;
							tmp.LCOM = 0;
							tmp.NOM = 0;
							tmp.NOA = 0;
							tmp.NOO = 0;
							tmp.CCBC = 0.0d;
							tmp.C3 = 0.0d; 
							tmp.BLOB = AntipatternDefinitions.isBlob(c) ? true : false;
							tmp.CDSBP = AntipatternDefinitions.isCDSBP(c) ? true : false;
							tmp.ComplexClass = AntipatternDefinitions.isComplexClass(c) ? true : false;
							tmp.LazyClass = AntipatternDefinitions.isLazyClass(c) ? true : false;
							tmp.LongMethod = AntipatternDefinitions.isLongMethod(c) ? true : false;
							tmp.LongParamenterList = AntipatternDefinitions.isLongParamenterList(c) ? true : false;
							tmp.MessageChain = AntipatternDefinitions.isMessageChain(c) ? true : false;
							// RPB, SpeculativeGenerality and FeatureEnvy take the whole system as
							// well as the class.
							tmp.RPB = AntipatternDefinitions.isRPB(c, system) ? true : false;
							tmp.SpaghettiCode = AntipatternDefinitions.isSpaghettiCode(c) ? true : false;
							tmp.SpeculativeGenerality = AntipatternDefinitions.isSpeculativeGenerality(c, system) ? true : false;
							// This flag is set to true directly, without a detector call.
							tmp.InappropriateIntimacy = true;
							tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system) ? true : false;;
							analyzed.add(tmp);
						} else {
							tmp = analyzed.elementAt(analyzed.indexOf(tmp));
						}

						/** Printing the data in the output CSV. */
						pw.println(ref.getType() + ";" + tmp.toString());
					} else {
						// An unmatched refactoring is logged as "version : class" and produces no
						// CSV row.
						pwError.println(ref.getSystemVersion() + " : " + ref.getSourceClass());
					}
				}

				/** Considering the classes NOT refactored. */
				for(ClassBean c : system) {
					if(!refactoredClasses.contains(c)) {
						/** Computing the numerical data for the not refactored class. */
						AnalyzedClass tmp = new AnalyzedClass();
						// No refactoring exists for these classes, so the version comes from the
						// file name instead of from a Refactoring.
						tmp.version = systemVersion;
						// The path is built the same way as the lookup key in
						// getClassBeanByClassName.
						tmp.classPath = c.getBelongingPackage() + "." + c.getName();
						tmp.LOC = 0;
						tmp.WMC = 0;
						tmp.DIT = 0;
						tmp.NOC = 0;
						tmp.RFC = 0;
						tmp.CBO = 0;
						tmp.LCOM = 0;
						tmp.NOM = 0;
						tmp.NOA = 0;
						tmp.NOO = 0;
						tmp.CCBC = 0.0d;
						tmp.C3 = 0.0d;
						tmp.BLOB = AntipatternDefinitions.isBlob(c) ? true : false;
						tmp.CDSBP = AntipatternDefinitions.isCDSBP(c) ? true : false;
						tmp.ComplexClass = AntipatternDefinitions.isComplexClass(c) ? true : false;
						tmp.LazyClass = AntipatternDefinitions.isLazyClass(c) ? true : false;
						tmp.LongMethod = AntipatternDefinitions.isLongMethod(c) ? true : false;
						tmp.LongParamenterList = AntipatternDefinitions.isLongParamenterList(c) ? true : false;
						tmp.MessageChain = AntipatternDefinitions.isMessageChain(c) ? true : false;
						tmp.RPB = AntipatternDefinitions.isRPB(c, system) ? true : false;
						tmp.SpaghettiCode = AntipatternDefinitions.isSpaghettiCode(c) ? true : false;
						tmp.SpeculativeGenerality = AntipatternDefinitions.isSpeculativeGenerality(c, system) ? true : false;
						tmp.InappropriateIntimacy = true;
						tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system) ? true : false;;

						/** Printing the data in the output CSV. */
						pw.println("NOT_REFACTORED;" + tmp.toString());
					}
				}
			}
		}

		/** Closing the errorLog CSV file. */
		pwError.close();

		/** Closing the output CSV file. */
		pw.close();
	}

	/** Getting the ClassBean from the fully qualified path. */
	public static ClassBean getClassBeanByClassName(String className, Vector<ClassBean> system) {
		ClassBean result = null;
		// Appending ";" to both sides anchors the match at the end of the name: "a.b.Foo;" does
		// not contain "a.b.Fo;", so a class named Fo is not taken for Foo.
		className = className + ";";

		for(ClassBean c : system) {
			// Because this is a substring test, any class whose package-qualified name is a suffix
			// of the requested name also matches. The first such class in the vector wins, and
			// null is returned when none matches.
			if(className.contains(c.getBelongingPackage() + "." + c.getName() + ";")) {
				result = c;
				break;
			}
		}

		return result;
	}
}
