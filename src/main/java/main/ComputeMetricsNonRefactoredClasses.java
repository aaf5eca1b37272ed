/*
 * Computes metrics and smell flags for the classes of each analysed Xerces version. It writes one
 * CSV row per refactoring of a class and one row per class that no refactoring touched. main takes
 * each refactoring file, derives its version from the file name, and parses that version's source
 * folder into ClassBeans. It then resolves each refactoring's source class with
 * getClassBeanByClassName. Metrics for a class in a version are computed once and cached in
 * analyzed, so later refactorings of the same class reuse them. Class names that cannot be
 * resolved go to an error log instead of the CSV.
 */
package main;

import bean.AnalyzedClass;
import bean.Refactoring;

import detectAntipatterns.AntipatternDefinitions;

import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

import measureMetrics.CKMetrics;
import measureMetrics.SemanticMetrics;

import parser.bean.ClassBean;

import readData.ReadRefactoring;
import readData.ReadSourceCode;

/**
 * Measure metrics on refactored and non refactored classes
 */
public class ComputeMetricsNonRefactoredClasses {
	private static String systemName = "Xerces";
	private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
	private static String outputFile = experimentationPath+"/RawData" + systemName + ".csv";

	public static void main(String[] args) throws Exception {
		File output = new File(outputFile);
		// createNewFile only makes the file if it is absent; the PrintWriter truncates it either
		// way, so each run overwrites earlier output.
		output.createNewFile();
		PrintWriter pw = new PrintWriter(output);
        pw.println("Refactoring;Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;InappropriateIntimacy;FeatureEnvy");
		
		File errorLog = new File(experimentationPath+"/errorLog.txt");
		errorLog.createNewFile();
		PrintWriter pwError = new PrintWriter(errorLog);

		File sourceCodeFolder = new File(experimentationPath+"/" + "sourceCode/" + systemName + "/");
		File refactoringFolder = new File(experimentationPath+"/" + "refactoring/" + systemName + "/");
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");
		String[] refactoringFiles = refactoringFolder.list();
		for (int i = 0; i < refactoringFiles.length; i++) {
			if (!refactoringFiles[i].equals(".DS_Store")) {
				Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i], "Xerces_");
				Vector<ClassBean> code = new Vector<ClassBean>();
				String[] filePathTokens = slash.split(refactoringFolder.getAbsolutePath() + "/" + refactoringFiles[i]);
				// The version is the first space-separated token of the file name with the prefix
				// removed, e.g. "Xerces_1.2 refs.csv" gives "1.2". The same string then names the
				// source folder "Xerces_1.2".
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace("Xerces_", "");
				System.out.println("VERSION:" + systemVersion);
				File codeFolderToRead = new File(sourceCodeFolder.getAbsolutePath() + "/Xerces_" + systemVersion + "/");
				Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);
				// refactoredClasses records the resolved classes of this version so the second
				// loop can skip them; analyzed caches one computed row per version and class path.
				Vector<ClassBean> refactoredClasses = new Vector<ClassBean>();
				Vector<AnalyzedClass> analyzed = new Vector<AnalyzedClass>();
				for (Refactoring ref : tmpRefactoring) {
					System.out.println(ref);
					// Progress fraction, e.g. the third of four refactorings prints 0.75; indexOf
					// returns the first equal entry, so duplicate refactorings repeat an earlier
					// value.
					System.out.println((double) (tmpRefactoring.indexOf(ref)+1)/ tmpRefactoring.size());
					ClassBean c = getClassBeanByClassName(ref.getSourceClass(), system);
					if (c != null) {
						if (!refactoredClasses.contains(c)) {
							refactoredClasses.add(c);
						}
						// tmp first holds only the version and class path and acts as the key for
						// contains and indexOf through AnalyzedClass equality; the metrics are
						// filled in only on a miss.
						AnalyzedClass tmp = new AnalyzedClass();
						tmp.version = ref.getSystemVersion();
						tmp.classPath = ref.getSourceClass();
						if (!analyzed.contains(tmp)) {
							tmp.LOC = c.getLOC();
							tmp.WMC = CKMetrics.getWMC(c);
							tmp.DIT = CKMetrics.getDIT(c, system, 0);
							tmp.NOC = CKMetrics.getNOC(c, system);
							tmp.RFC = CKMetrics.getRFC(c);
							tmp.CBO = CKMetrics.getCBO(c);
							tmp.LCOM = CKMetrics.getLCOM(c);
							tmp.NOM = CKMetrics.getNOM(c);
							tmp.NOA = CKMetrics.getNOA(c, system);
							tmp.NOO = CKMetrics.getNOO(c, system);
							tmp.CCBC = SemanticMetrics.getSumCCBC(c, system);
							tmp.C3 = SemanticMetrics.getC3(c);
							
							tmp.BLOB = AntipatternDefinitions.isBlob(c);
							tmp.CDSBP = AntipatternDefinitions.isCDSBP(c);
							tmp.ComplexClass = AntipatternDefinitions.isComplexClass(c);
							tmp.LazyClass = AntipatternDefinitions.isLazyClass(c);
							tmp.LongMethod = AntipatternDefinitions.isLongMethod(c);
							tmp.LongParamenterList = AntipatternDefinitions.isLongParamenterList(c);
							tmp.MessageChain = AntipatternDefinitions.isMessageChain(c);
							tmp.RPB = AntipatternDefinitions.isRPB(c, system);
							tmp.SpaghettiCode = AntipatternDefinitions.isSpaghettiCode(c);
							tmp.SpeculativeGenerality = AntipatternDefinitions.isSpeculativeGenerality(c, system);
							tmp.InappropriateIntimacy = AntipatternDefinitions.isInappropriateIntimacy(c, system);
							tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system);
							analyzed.add(tmp);
						} else {
							tmp = analyzed.elementAt(analyzed.indexOf(tmp));
						}
						// One row is written per refactoring even when the class was already
						// analysed, so a class refactored twice appears twice with identical
						// metrics.
						pw.println(ref.getType() + ";" + tmp.toString());
					} else {
						// Refactorings whose class is not found in the parsed version are logged
						// as version and class name and produce no CSV row.
						pwError.println(ref.getSystemVersion() + " : " + ref.getSourceClass());
					}
				}
				for (ClassBean c : system) {
					if (!refactoredClasses.contains(c)) {
						AnalyzedClass tmp = new AnalyzedClass();
						// Rows for untouched classes take their version from the file name, while
						// refactored rows use the version reported by the refactoring record.
						tmp.version = systemVersion;
						tmp.classPath = c.getBelongingPackage() + "." + c.getName();
						tmp.LOC = c.getLOC();
						tmp.WMC = CKMetrics.getWMC(c);
						tmp.DIT = CKMetrics.getDIT(c, system, 0);
						tmp.NOC = CKMetrics.getNOC(c, system);
						tmp.RFC = CKMetrics.getRFC(c);
						tmp.CBO = CKMetrics.getCBO(c);
						tmp.LCOM = CKMetrics.getLCOM(c);
						tmp.NOM = CKMetrics.getNOM(c);
						tmp.NOA = CKMetrics.getNOA(c, system);
						tmp.NOO = CKMetrics.getNOO(c, system);
						tmp.CCBC = SemanticMetrics.getSumCCBC(c, system);
						tmp.C3 = SemanticMetrics.getC3(c);
						
						tmp.BLOB = AntipatternDefinitions.isBlob(c);
						tmp.CDSBP = AntipatternDefinitions.isCDSBP(c);
						tmp.ComplexClass = AntipatternDefinitions.isComplexClass(c);
						tmp.LazyClass = AntipatternDefinitions.isLazyClass(c);
						tmp.LongMethod = AntipatternDefinitions.isLongMethod(c);
						tmp.LongParamenterList = AntipatternDefinitions.isLongParamenterList(c);
						tmp.MessageChain = AntipatternDefinitions.isMessageChain(c);
						tmp.RPB = AntipatternDefinitions.isRPB(c, system);
						tmp.SpaghettiCode = AntipatternDefinitions.isSpaghettiCode(c);
						tmp.SpeculativeGenerality = AntipatternDefinitions.isSpeculativeGenerality(c, system);
						tmp.InappropriateIntimacy = AntipatternDefinitions.isInappropriateIntimacy(c, system);
						tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system);
							
						pw.println("NOT_REFACTORED;" + tmp.toString());
					}
				}
			}
		}
        // Closing flushes the buffered writers; without it the tail of both files could be lost.
        pwError.close();
        pw.close();
	}
	
	public static ClassBean getClassBeanByClassName(String className, Vector<ClassBean> system) {
		ClassBean result = null;
		// The appended ";" anchors the match at the end of the name: a search for "org.a.Bx"
		// becomes "org.a.Bx;", which does not contain "org.a.B;", so class B is not taken for Bx.
		// No match leaves result null, and the caller then logs the name.
		className += ";";
		for (ClassBean c : system) {
			// the first class whose qualified name ends className is taken
			if (className.contains(c.getBelongingPackage() + "." + c.getName() + ";")) {
				result = c;
				break;
			}
		}
		return result;
	}
}
