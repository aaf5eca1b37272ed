/*
 * Builds a csv in which every parsed class of every version appears, marked 1 if a refactoring of
 * that version resolves to it and 0 otherwise, with its metrics and one flag telling whether any
 * of the twelve antipatterns hold. A first pass over the version's refactorings writes the
 * refactored classes and records them in refactoredClasses. A second pass over all parsed classes
 * writes the rest. The two passes must run in this order, since the second relies on the set built
 * by the first.
 */
package main;

import bean.AnalyzedClass;
import bean.Refactoring;

import detectAntipatterns.AntipatternDefinitions;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

import measureMetrics.CKMetrics;

import parser.bean.ClassBean;

import readData.ReadRefactoring;
import readData.ReadSourceCode;

/**Produces, for the specified system, a csv file in which each class of every version is marked as refactored or not,
 * together with its metrics and whether it is affected by at least one bad smell.
 * */
public class MakeIsRefactoredData {
	
   private static String systemName = "ApacheAnt"; //This is the system I'm interested in analysing
   private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
   private static String outputFile = experimentationPath+"/IsRefactoredData"+systemName+".csv"; //This is the file, in experimentationPath folder, that is saved
    
    public static void main(String[] args) throws IOException {
    	
    	File output = new File(outputFile);
    	output.createNewFile();
    	PrintWriter pw = new PrintWriter(output);
    	// IsRefactored and IsBadSmell are written as 1 or 0.
    	pw.println("Version;Class;IsRefactored;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;IsBadSmell");
	    	
		File sourceCodeFolder = new File(experimentationPath+"/"+"sourceCode/"+systemName+"/");
		File refactoringFolder = new File(experimentationPath+"/"+"refactoring/"+systemName+"/");
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");
		
		//read the files from the refactoring folder
		String refactoringFiles[] = refactoringFolder.list();
		for(int i=0;i<refactoringFiles.length;i++){
			if(!refactoringFiles[i].equals(".DS_Store")){
				
				// Here the prefix is the literal "apache_", not systemName, so both the
				// refactoring file names and the version source folders must use it.
				Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i],"apache_");
				Vector<ClassBean> code = new Vector<ClassBean>();
				
				String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i]);
				// Example: the file "apache_1.8 list.csv" gives version "1.8".
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace("apache_", "");
				System.out.println("VERSION:"+systemVersion);
				File codeFolderToRead = new File(sourceCodeFolder.getAbsolutePath()+"/"+("apache_")+systemVersion+"/");
				Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);
				
				// Membership is tested with ClassBean.equals; these are the classes the second
				// pass must skip.
				Vector<ClassBean> refactoredClasses = new Vector<ClassBean>();
				// Only used to tell whether a version and class pair has already been written.
				Vector<AnalyzedClass> analyzed = new Vector<AnalyzedClass>();
				for(Refactoring ref : tmpRefactoring){
					// Refactorings whose class cannot be resolved are dropped without any log.
					ClassBean c = getClassBeanByClassName(ref.getSourceClass(),system);
					if(c!=null){
						if(!refactoredClasses.contains(c)){
							refactoredClasses.add(c);
						}
						AnalyzedClass tmp = new AnalyzedClass();
						tmp.version = ref.getSystemVersion();
						tmp.classPath = ref.getSourceClass();
						// The row is written only the first time a pair is seen; further
						// refactorings of the same class add nothing.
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
							// Logical OR of all twelve flags: a class that is only a LazyClass
							// still gets 1; it gets 0 only when every flag is false.
							int isBadSmell = 0;
							if(tmp.ComplexClass || tmp.LazyClass || tmp.LongMethod || tmp.LongParamenterList || tmp.MessageChain || tmp.RPB || tmp.SpaghettiCode ||
									tmp.SpeculativeGenerality || tmp.InappropriateIntimacy || tmp.FeatureEnvy || tmp.BLOB || tmp.CDSBP){
								isBadSmell = 1;
							}
							// The version comes from the refactoring record and the class path is
							// spelled as in the refactoring.
							pw.println(tmp.version+";"+tmp.classPath+";"+1+";"+tmp.LOC+";"+tmp.WMC+";"+tmp.DIT+";"+tmp.NOC+";"+tmp.RFC+";"+tmp.CBO+";"+tmp.LCOM+";"+tmp.NOM+";"+tmp.NOA+";"+tmp.NOO+";"+isBadSmell);
						}
					}
				}
				// Second pass over every parsed class of the version: any class the first pass did
				// not record gets IsRefactored 0.
				for(ClassBean c : system){
					if(!refactoredClasses.contains(c)){
						AnalyzedClass tmp = new AnalyzedClass();
						tmp.version = systemVersion;
						// The path is rebuilt from package and name, and the version is taken from
						// the file name rather than from a refactoring.
						tmp.classPath = c.getBelongingPackage()+"."+c.getName();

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
						
						// Same twelve-flag OR as for refactored classes.
						int isBadSmell = 0;
						if(tmp.ComplexClass || tmp.LazyClass || tmp.LongMethod || tmp.LongParamenterList || tmp.MessageChain || tmp.RPB || tmp.SpaghettiCode ||
								tmp.SpeculativeGenerality || tmp.InappropriateIntimacy || tmp.FeatureEnvy || tmp.BLOB || tmp.CDSBP){
							isBadSmell = 1;
						}
						pw.println(tmp.version+";"+tmp.classPath+";"+0+";"+tmp.LOC+";"+tmp.WMC+";"+tmp.DIT+";"+tmp.NOC+";"+tmp.RFC+";"+tmp.CBO+";"+tmp.LCOM+";"+tmp.NOM+";"+tmp.NOA+";"+tmp.NOO+";"+isBadSmell);
					
					}
				}
			}
		}
    	// The csv is flushed only here, after every version has been processed.
    	pw.close();

    }
	/**
	 * Same suffix lookup as in Main: ";" is appended to both sides so that "a.b.Foo" does not
	 * match a class named "Fo" in package "a.b". The first match in parse order wins, and null is
	 * returned when none matches.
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
