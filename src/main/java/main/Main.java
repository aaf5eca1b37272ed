/*
 * Builds one csv row per refactoring of the configured system, holding that class's metrics and
 * antipattern flags; refactorings whose class cannot be found are written to an error log. For
 * each refactoring file, main derives the version from the file name, parses that version's source
 * folder and resolves each refactoring's class with getClassBeanByClassName. Metrics for a version
 * and class pair are computed once and reused for later refactorings of the same class. Both
 * writers stay open across all versions and are flushed only when closed at the end.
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

/**Computes, for each refactoring of the specified system, the metrics and the antipatterns of the refactored class and writes them in a csv file;
 * refactorings whose class is not found in the source code are written in an error log.
 * */
public class Main {
	
    private static String systemName = "ArgoUML"; //This is the system I'm interested in analysing
    /**
     * Root folder: refactoring/<system>/ holds one refactoring file per version,
     * sourceCode/<system>/<system>_<version>/ holds that version's code, and the csv and the error
     * log are written here.
     */
    private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
    private static String outputFile = experimentationPath+"/Data"+systemName+".csv"; //This is the file, in experimentationPath folder, that is saved
    
    public static void main(String[] args) throws Exception {
    	
    	// Opening a PrintWriter on the file truncates it, so each run replaces the earlier csv.
    	File output = new File(outputFile);
    	output.createNewFile();
    	PrintWriter pw = new PrintWriter(output);
    	// Each row is the refactoring type followed by AnalyzedClass.toString, so that string must
    	// produce the remaining columns in this order.
    	pw.println("Refactoring;Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;InappropriateIntimacy;FeatureEnvy");

    	File errorLog = new File(experimentationPath+"/errorLog.txt");
    	errorLog.createNewFile();
    	PrintWriter pwError = new PrintWriter(errorLog);
	    	
		File sourceCodeFolder = new File(experimentationPath+"/"+"sourceCode/"+systemName+"/");
		File refactoringFolder = new File(experimentationPath+"/"+"refactoring/"+systemName+"/");
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");
		
		//read the files from the refactoring folder
		String refactoringFiles[] = refactoringFolder.list();
		for(int i=0;i<refactoringFiles.length;i++){
			if(!refactoringFiles[i].equals(".DS_Store")){
				
				Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i],systemName+"_");
				Vector<ClassBean> code = new Vector<ClassBean>();
				
				// Version example with systemName "Sys": the file "Sys_1.4 refactorings.txt" is
				// the last path token, its first space-separated token is "Sys_1.4", and removing
				// "Sys_" leaves "1.4".
				String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i]);
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace(systemName+"_", "");
				System.out.println("VERSION:"+systemVersion);
				File codeFolderToRead = new File(sourceCodeFolder.getAbsolutePath()+"/"+(systemName+"_")+systemVersion+"/");
				Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);
				
				Vector<AnalyzedClass> analyzed = new Vector<AnalyzedClass>();
				for(Refactoring ref : tmpRefactoring){
					System.out.println(ref);
					// Progress fraction: the third of twelve refactorings prints 0.25; indexOf
					// finds the first equal element, so equal refactorings print the same value.
					System.out.println((double)(tmpRefactoring.indexOf(ref)+1)/tmpRefactoring.size());
					ClassBean c = getClassBeanByClassName(ref.getSourceClass(),system);
					if(c!=null){
						AnalyzedClass tmp = new AnalyzedClass();
						// Version and classPath form the lookup key: contains and indexOf go
						// through AnalyzedClass.equals, and when an earlier entry matches, its
						// stored metrics are reused instead of recomputed.
						tmp.version = ref.getSystemVersion();
						tmp.classPath = ref.getSourceClass();
						if(!analyzed.contains(tmp)){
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
							tmp.CCBC = SemanticMetrics.getSumCCBC(c,system);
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
							tmp.SpeculativeGenerality = AntipatternDefinitions.isSpeculativeGenerality(c,system);
							tmp.InappropriateIntimacy = AntipatternDefinitions.isInappropriateIntimacy(c, system);
							tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system);
							
							analyzed.add(tmp);
						}else{
							tmp = analyzed.elementAt(analyzed.indexOf(tmp));
						}
						// Every refactoring gets its own row, even when its class was already
						// analyzed.
						pw.println(ref.getType()+";"+tmp.toString());
					}else{
						// Unresolved classes are logged as "version : class".
						pwError.println(ref.getSystemVersion()+" : "+ref.getSourceClass());
					}
				}
			}
		}
		// Both writers buffer, so nothing is guaranteed on disk if an exception ends the run
		// before these closes.
		pwError.close();
    	pw.close();

    }
    
	/**
	 * Appending ";" anchors the match at the end of the name: "a.b.Foo;" does not contain
	 * "a.b.Fo;", but "org.a.b.Foo;" does contain "a.b.Foo;", so it is a suffix match. The first
	 * matching class in parse order wins, and null is returned when none matches.
	 */
	private static ClassBean getClassBeanByClassName(String className, Vector<ClassBean> system) {
		ClassBean result = null;
		className = className+";";
		for(ClassBean c : system){
			if(className.contains(c.getBelongingPackage()+"."+c.getName()+";")){
				result = c;
				break;
			}
		}
		return result;
	}   
}
