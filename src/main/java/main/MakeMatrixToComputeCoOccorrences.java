/*
 * Writes, for each version, one row per class that some refactoring resolves to, with a 0/1 column
 * for each known refactoring type, as input for a co-occurrence matrix. The type columns are
 * discovered by scanning per-system result folders, once for the header text and once as a vector
 * whose indexes address the row slots. Each version's refactorings are first reduced to the
 * distinct classes they resolve to; each class is then matched against all refactorings again to
 * set its type bits.
 */
package main;

import bean.Refactoring;

import java.io.File;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

import parser.bean.ClassBean;

import readData.ReadRefactoring;
import readData.ReadSourceCode;

/**This class is only to compute the co-occurrences matrix: it produces, for the specified system, a csv file in which each classes dataset is associated with a column represents the types of refactoring applied for a
 * given class during its lifetime.
 * */
public class MakeMatrixToComputeCoOccorrences {
	
	private static String systemName = "Xerces"; //This is the system I'm interested in analysing
    private static String experimentationPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
    private static String outputFile = experimentationPath+"/CoOcc"+systemName+".csv"; //This is the file, in experimentationPath folder, that is saved
    
    public static void main(String[] args) throws Exception {
    	
    	File output = new File(outputFile);
    	output.createNewFile();
    	PrintWriter pw = new PrintWriter(output);
    	// The header and the index vector come from two separate folder scans and line up only
    	// while both scans list the files in the same order.
    	pw.println("Class;Version;"+getListOfRefactoring());
    	Vector<String> refactorings = getVectorOfRefactoring();
	    	
		File sourceCodeFolder = new File(experimentationPath+"/"+"sourceCode/"+systemName+"/");
		File refactoringFolder = new File(experimentationPath+"/"+"refactoring/"+systemName+"/");
		Pattern slash = Pattern.compile("/");
		Pattern space = Pattern.compile(" ");
		
		//read the files from the refactoring folder
		String refactoringFiles[] = refactoringFolder.list();
		for(int i=0;i<refactoringFiles.length;i++){
			if(!refactoringFiles[i].equals(".DS_Store")){
				
				// The prefix is the literal "Xerces_", not systemName, for file names and source
				// folders alike.
				Vector<Refactoring> tmpRefactoring = ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i],"Xerces_");
				Vector<ClassBean> code = new Vector<ClassBean>();
				
				String filePathTokens[] = slash.split(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i]);
				String systemVersion = space.split(filePathTokens[filePathTokens.length-1])[0].replace("Xerces_", "");
				System.out.println("VERSION:"+systemVersion);
				File codeFolderToRead = new File(sourceCodeFolder.getAbsolutePath()+"/"+("Xerces_")+systemVersion+"/");
				Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);
				
				// First pass: distinct classes hit by at least one refactoring; unresolved
				// refactorings are dropped.
				Vector<ClassBean> refactoredClasses = new Vector<ClassBean>();
				for(Refactoring ref : tmpRefactoring){
					ClassBean c = getClassBeanByClassName(ref.getSourceClass(),system);
					if(c!=null){
						if(!refactoredClasses.contains(c)){
							refactoredClasses.add(c);
						}
					}
				}
				for(ClassBean c : refactoredClasses){
					// Rows are keyed by the simple class name, without its package.
					String toPrint = c.getName()+";"+systemVersion+";";
					// One slot per known type, at the same index as its header column.
					Vector<Integer> refactored = new Vector<Integer>();
					for(int j=0;j<refactorings.size();j++){
						refactored.add(0);
					}
					// Every refactoring is resolved again for each class, so the work grows with
					// classes times refactorings times parsed classes.
					for(Refactoring ref : tmpRefactoring){
						ClassBean c1 = getClassBeanByClassName(ref.getSourceClass(),system);
						if(c1!=null &&c!=null){
							if(c.equals(c1)){
								// The type must equal a folder-derived name exactly; a type not in
								// the list gives -1 and sets no slot.
								int index = refactorings.indexOf(ref.getType());
								if(index>-1){
									refactored.setElementAt(1, index);
								}
							}
						}
					}
					// Each value is followed by ";", matching the header, which also ends with
					// ";".
					for(Integer t : refactored){
						toPrint += t+";";
					}
					pw.println(toPrint);
				}
			}
		}
    	pw.close();

    }
	/**
	 * Same suffix lookup as in the other entry points: "a.b.Foo;" contains "a.b.Foo;" and
	 * "b.Foo;", but not "a.b.Fo;". Returns the first match in parse order, or null.
	 */
	public static ClassBean getClassBeanByClassName(String className, Vector<ClassBean> system) {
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
	/**
	 * Each non-.DS_Store entry of the result folder must contain a "weka" subfolder, or list
	 * returns null and the loop throws. Types keep the order in which they are first seen and are
	 * collapsed across systems.
	 */
	public static String getListOfRefactoring() {
		Vector<String> refactorings = new Vector<String>();
		String mainFolderPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/";
		File folder = new File(mainFolderPath);
		File list[] = folder.listFiles();
		Pattern under = Pattern.compile("_");
		for(int i=0;i<list.length;i++){
			if(!list[i].getName().equals(".DS_Store")){
				File sys = new File(list[i]+"/"+"weka/");
				String files[] = sys.list();
				
				for(String s: files){
					if(!s.equals(".DS_Store")){
						// A name without "_" splits into one token, the replace finds nothing, and
						// the whole file name becomes the type.
						String tokens[] = under.split(s);
						// The underscore is removed along with the last token, as in
						// getVectorOfRefactoring: "ExtractMethod_Ant.arff" gives "ExtractMethod".
						String ref = s.replace("_"+tokens[tokens.length-1], "");
						if(!refactorings.contains(ref)){
							refactorings.add(ref);
						}
					}
				}
			}
		}

		// Joined with a trailing ";" so it slots straight after "Class;Version;".
		String toReturn = "";
		for(String r : refactorings){
			toReturn+=r+";";
		}
		return toReturn;
	}
	/**
	 * Must scan exactly as getListOfRefactoring does, because its indexes address the header
	 * columns that method produces.
	 */
	public static Vector<String> getVectorOfRefactoring() {
		Vector<String> refactorings = new Vector<String>();
		String mainFolderPath = "/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/ResultSingleRefactoring/";
		File folder = new File(mainFolderPath);
		File list[] = folder.listFiles();
		Pattern under = Pattern.compile("_");
		for(int i=0;i<list.length;i++){
			if(!list[i].getName().equals(".DS_Store")){
				File sys = new File(list[i]+"/"+"weka/");
				String files[] = sys.list();
				
				for(String s: files){
					if(!s.equals(".DS_Store")){
						String tokens[] = under.split(s);
						String ref = s.replace("_"+tokens[tokens.length-1], "");
						if(!refactorings.contains(ref)){
							refactorings.add(ref);
						}
					}
				}
			}
		}

		
		return refactorings;
	}    
}
