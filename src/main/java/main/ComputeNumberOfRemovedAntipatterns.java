/*
 * Measures, for each refactoring type, how often a refactored class had each of eleven
 * antipatterns in one version and how often that antipattern was gone in the next version. main
 * reads every refactoring file, takes the version from its file name, and parses that version's
 * source and the one after it, using the order built by getSystemVersions and getNextVersion. It
 * runs the AntipatternDefinitions checks on each refactoring's source class in both versions.
 * Counts build up in one RefactoringAndAntipatterns entry per type, and both CSV files are written
 * only after every file has been processed.
 */
package main;

import bean.Refactoring;
import bean.RefactoringAndAntipatterns;

import detectAntipatterns.AntipatternDefinitions;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

import parser.bean.ClassBean;

import readData.ReadRefactoring;
import readData.ReadSourceCode;

public class ComputeNumberOfRemovedAntipatterns {

	
	/**
	 * Selects the sub-folder under sourceCode, refactoring and ResultSingleRefactoring that every
	 * path below is built from, so changing it switches the whole run to another system.
	 */
	private static String systemName="ApacheAnt";
	/**
	 * Prefix carried by folder and file names before the version; it is stripped to get the bare
	 * version and added back to locate a version's source folder.
	 */
	private static String toReplace="apache_";
	private static String experimentationPath="/Users/researcher/Universit\ufffd/Unisa/Dottorato/Ricerche/Working/Refactoring/Estensione SCAM/data/";
	/**
	 * Static fields initialise in textual order, so both output paths are fixed at class load from
	 * the fields above; changing systemName later does not move them.
	 */
	private static String outputFile=experimentationPath+"/ResultSingleRefactoring/"+systemName+"/results/RemovedAntipatternsPercentage"+systemName+".csv";
	private static String outputFileNumbers=experimentationPath+"/ResultSingleRefactoring/"+systemName+"/results/NumberRefactoredAntipatterns"+systemName+".csv";
	
	
	public static void main(String[] args) throws IOException {
		
		// Versions come from the sourceCode folder names and are used only to find each version's
		// successor.
		Vector<String> systemVersions=ComputeNumberOfRemovedAntipatterns.getSystemVersions(systemName);
		
		File output = new File(outputFile);
		output.createNewFile();
		// A PrintWriter on a File truncates an existing file, so each run replaces earlier
		// results; createNewFile just returns false when the file is already there.
		PrintWriter pw= new PrintWriter(output);
		// Rows come from RefactoringAndAntipatterns toString and toStringPercentage, so their
		// columns must follow this header's order; both files share it.
		pw.println("Refactoring;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;FeatureEnvy");
		
		File numbers = new File(outputFileNumbers);
		numbers.createNewFile();
		PrintWriter pwNumbers= new PrintWriter(numbers);
		pwNumbers.println("Refactoring;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;FeatureEnvy");
		
		
		
		File sourceCodeFolder= new File(experimentationPath+"/"+"sourceCode/"+systemName+"/");
		File refactoringFolder= new File(experimentationPath+"/"+"refactoring/"+systemName+"/");
		
		
		Pattern slash= Pattern.compile("/");
		Pattern space= Pattern.compile(" ");

		// Holds one entry per refactoring type, in order of first appearance; contains and indexOf
		// find an entry through RefactoringAndAntipatterns.equals.
		Vector<RefactoringAndAntipatterns> data= new Vector<RefactoringAndAntipatterns>();
		
		String[] refactoringFiles=refactoringFolder.list();
		
		// File.list gives no guaranteed order, so the order in which files are handled, and with
		// it the row order of the output, can vary.
		for(int i=0;i<refactoringFiles.length;i++)
		{
			if(!refactoringFiles[i].equals(".DS_Store"))
			{
			
				Vector<Refactoring> tmpRefactoring=ReadRefactoring.readRefactoring(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i], toReplace);
				
				Vector<ClassBean> code= new Vector<ClassBean>();
				
				// The last token of the path split on / is the file name; its first
				// space-separated word, minus toReplace, is the version, so a file named
				// apache_1.2 refs gives 1.2.
				String[] filePathTokens= slash.split(refactoringFolder.getAbsolutePath()+"/"+refactoringFiles[i]);
	
				String systemVersion=space.split(filePathTokens[filePathTokens.length-1])[0].replace(toReplace, "");
				
				System.out.println("VERSION:"+systemVersion);
				// The break ends the whole loop, not just this file, so for that system every file
				// listed after this version is also left out.
				if(systemName.equals("Xerces")&&systemVersion.equals("2.9.0"))
					break;
	
				// The prefix is put back because the source sub-folders keep their full names,
				// such as apache_1.2.
				File codeFolderToRead=new File(sourceCodeFolder.getAbsolutePath()+"/"+toReplace+systemVersion+"/");
				Vector<ClassBean> system=ReadSourceCode.readSourceCode(codeFolderToRead,code);
				
				Vector<ClassBean> nextCode= new Vector<ClassBean>();
				// The version from the file name must equal a stripped folder name; otherwise
				// indexOf gives -1 and getNextVersion returns the first version instead.
				String nextVersion=getNextVersion(systemVersions,systemVersion);
				// The last version has no next one to compare with, so its file is skipped.
				if(nextVersion==null)
					continue;
				File nextCodeFolderToRead=new File(sourceCodeFolder.getAbsolutePath()+"/"+toReplace+nextVersion+"/");
				// Both versions are parsed anew for each refactoring file, since no parsed system
				// is kept between iterations.
				Vector<ClassBean> nextSystem=ReadSourceCode.readSourceCode(nextCodeFolderToRead,nextCode);
				
				
				for(Refactoring ref: tmpRefactoring)
				{
					// A source class not found in the current version makes the refactoring be
					// skipped with no message.
					ClassBean c=ComputeMetricsNonRefactoredClasses.getClassBeanByClassName(ref.getSourceClass(), system);
					if(c!=null)
					{
					boolean blobBefore=AntipatternDefinitions.isBlob(c);
					boolean CDSBPBefore=AntipatternDefinitions.isCDSBP(c);
					boolean ComplexClassBefore=AntipatternDefinitions.isComplexClass(c);
					boolean LazyClassBefore=AntipatternDefinitions.isLazyClass(c);
					boolean LongMethodBefore=AntipatternDefinitions.isLongMethod(c);
					boolean LongParamenterListBefore=AntipatternDefinitions.isLongParamenterList(c);
					boolean MessageChainBefore=AntipatternDefinitions.isMessageChain(c);
					// The RPB, SpeculativeGenerality and FeatureEnvy checks also take the whole
					// parsed system; the after side passes nextSystem so each check stays within
					// one version.
					boolean RPBBefore=AntipatternDefinitions.isRPB(c, system);
					boolean SpaghettiCodeBefore=AntipatternDefinitions.isSpaghettiCode(c);
					boolean SpeculativeGeneralityBefore=AntipatternDefinitions.isSpeculativeGenerality(c, system);
					boolean FeatureEnvyBefore=AntipatternDefinitions.isFeatureEnvy(c, system);
					
					// The same class name is looked up in the next version; a renamed or deleted
					// class gives null, and the refactoring then counts nowhere, not even on the
					// before side.
					ClassBean c1=ComputeMetricsNonRefactoredClasses.getClassBeanByClassName(ref.getSourceClass(), nextSystem);
					// These defaults are read only when c1 is found, and there all eleven are
					// reassigned first.
					boolean blobAfter=false;
					boolean CDSBPAfter=false;
					boolean ComplexClassAfter=false;
					boolean LazyClassAfter=false;
					boolean LongMethodAfter=false;
					boolean LongParamenterListAfter=false;
					boolean MessageChainAfter=false;
					boolean RPBAfter=false;
					boolean SpaghettiCodeAfter=false;
					boolean SpeculativeGeneralityAfter=false;
					boolean FeatureEnvyAfter=false;
					if(c1!=null)
					{
						blobAfter=AntipatternDefinitions.isBlob(c1);
						CDSBPAfter=AntipatternDefinitions.isCDSBP(c1);
						ComplexClassAfter=AntipatternDefinitions.isComplexClass(c1);
						LazyClassAfter=AntipatternDefinitions.isLazyClass(c1);
						LongMethodAfter=AntipatternDefinitions.isLongMethod(c1);
						LongParamenterListAfter=AntipatternDefinitions.isLongParamenterList(c1);
						MessageChainAfter=AntipatternDefinitions.isMessageChain(c1);
						RPBAfter=AntipatternDefinitions.isRPB(c1, nextSystem);
						SpaghettiCodeAfter=AntipatternDefinitions.isSpaghettiCode(c1);
						SpeculativeGeneralityAfter=AntipatternDefinitions.isSpeculativeGenerality(c1, nextSystem);
						FeatureEnvyAfter=AntipatternDefinitions.isFeatureEnvy(c1, nextSystem);
					
						// Only the type is set before the lookup, so grouping by type relies on
						// equals matching on that field alone.
						RefactoringAndAntipatterns ra=new RefactoringAndAntipatterns();
						ra.setType(ref.getType());
						
						// For the first refactoring of a type, each Refactored field is set to 1
						// if the antipattern was present before, and each Removed field is set to
						// 1 only if it was present before and absent after.
						if(!data.contains(ra))
						{
							int valBefore=(blobBefore)?1:0;
							int valAfter=(blobAfter)?1:0;
	
							ra.setBlobRefactored(valBefore);
							// Example: before true and after false gives removed 1; before true
							// and after true gives 0; before false gives 0 whatever after is, so
							// an antipattern that appears only after refactoring is never counted.
							int removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setBlobRemoved(removed);
							
							valBefore=(CDSBPBefore)?1:0;
							valAfter=(CDSBPAfter)?1:0;
	
							ra.setCDSBPRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setCDSBPRemoved(removed);
							
							valBefore=(ComplexClassBefore)?1:0;
							valAfter=(ComplexClassAfter)?1:0;
	
							ra.setComplexClassRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setComplexClassRemoved(removed);
							
							valBefore=(LazyClassBefore)?1:0;
							valAfter=(LazyClassAfter)?1:0;
	
							ra.setLazyClassRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setLazyClassRemoved(removed);
							
							
							valBefore=(LongMethodBefore)?1:0;
							valAfter=(LongMethodAfter)?1:0;
	
							ra.setLongMethodRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setLongMethodRemoved(removed);
							
							
							valBefore=(LongParamenterListBefore)?1:0;
							valAfter=(LongParamenterListAfter)?1:0;
								
							ra.setLongParameterListRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setLongParameterListRemoved(removed);
							
							valBefore=(MessageChainBefore)?1:0;
							valAfter=(MessageChainAfter)?1:0;
	
							ra.setMessageChainRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setMessageChainRemoved(removed);
							
							valBefore=(RPBBefore)?1:0;
							valAfter=(RPBAfter)?1:0;
	
							ra.setRPBRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setRPBRemoved(removed);
							
							
							valBefore=(SpaghettiCodeBefore)?1:0;
							valAfter=(SpaghettiCodeAfter)?1:0;
					
							ra.setSpaghettiCodeRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setSpaghettiCodeRemoved(removed);
							
							valBefore=(SpeculativeGeneralityBefore)?1:0;
							valAfter=(SpeculativeGeneralityAfter)?1:0;
					
							ra.setSpeculativeGeneralityRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setSpeculativeGeneralityRemoved(removed);
							
							valBefore=(FeatureEnvyBefore)?1:0;
							valAfter=(FeatureEnvyAfter)?1:0;
					
							ra.setFeatureEnvyRefactored(valBefore);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							ra.setFeatureEnvyRemoved(removed);
													
							data.add(ra);
						}
						
						else
						{
							// Later refactorings of a type add to the stored entry. For example,
							// three refactorings of one type, with Blob present before in two and
							// gone after in one, end with BlobRefactored 2 and BlobRemoved 1.
							int idex=data.indexOf(ra);
							int valBefore=(blobBefore)?1:0;
							int valAfter=(blobAfter)?1:0;
	
							// Unlike the first-seen branch, nothing is written when the flag is 0,
							// so the stored counts only grow.
							if(valBefore==1)
								data.elementAt(idex).setBlobRefactored(data.elementAt(idex).getBlobRefactored()+1);
							int removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setBlobRemoved(data.elementAt(idex).getBlobRemoved()+1);
							
							valBefore=(CDSBPBefore)?1:0;
							valAfter=(CDSBPAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setCDSBPRefactored(data.elementAt(idex).getCDSBPRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setCDSBPRemoved(data.elementAt(idex).getCDSBPRemoved()+1);
							
							valBefore=(ComplexClassBefore)?1:0;
							valAfter=(ComplexClassAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setComplexClassRefactored(data.elementAt(idex).getComplexClassRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setComplexClassRemoved(data.elementAt(idex).getComplexClassRemoved()+1);
							
							valBefore=(LazyClassBefore)?1:0;
							valAfter=(LazyClassAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setLazyClassRefactored(data.elementAt(idex).getLazyClassRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setLazyClassRemoved(data.elementAt(idex).getLazyClassRemoved()+1);
							
							
							valBefore=(LongMethodBefore)?1:0;
							valAfter=(LongMethodAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setLongMethodRefactored(data.elementAt(idex).getLongMethodRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setLongMethodRemoved(data.elementAt(idex).getLongMethodRemoved()+1);
							
							
							valBefore=(LongParamenterListBefore)?1:0;
							valAfter=(LongParamenterListAfter)?1:0;
								
							if(valBefore==1)
								data.elementAt(idex).setLongParameterListRefactored(data.elementAt(idex).getLongParameterListRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setLongParameterListRemoved(data.elementAt(idex).getLongParameterListRemoved()+1);
							
							valBefore=(MessageChainBefore)?1:0;
							valAfter=(MessageChainAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setMessageChainRefactored(data.elementAt(idex).getMessageChainRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setMessageChainRemoved(data.elementAt(idex).getMessageChainRemoved()+1);
							
							valBefore=(RPBBefore)?1:0;
							valAfter=(RPBAfter)?1:0;
	
							if(valBefore==1)
								data.elementAt(idex).setRPBRefactored(data.elementAt(idex).getRPBRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setRPBRemoved(data.elementAt(idex).getRPBRemoved()+1);
							
							
							valBefore=(SpaghettiCodeBefore)?1:0;
							valAfter=(SpaghettiCodeAfter)?1:0;
					
							if(valBefore==1)
								data.elementAt(idex).setSpaghettiCodeRefactored(data.elementAt(idex).getSpaghettiCodeRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setSpaghettiCodeRemoved(data.elementAt(idex).getSpaghettiCodeRemoved()+1);
							
							valBefore=(SpeculativeGeneralityBefore)?1:0;
							valAfter=(SpeculativeGeneralityAfter)?1:0;
					
							if(valBefore==1)
								data.elementAt(idex).setSpeculativeGeneralityRefactored(data.elementAt(idex).getSpeculativeGeneralityRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setSpeculativeGeneralityRemoved(data.elementAt(idex).getSpeculativeGeneralityRemoved()+1);
							
							valBefore=(FeatureEnvyBefore)?1:0;
							valAfter=(FeatureEnvyAfter)?1:0;
					
							if(valBefore==1)
								data.elementAt(idex).setFeatureEnvyRefactored(data.elementAt(idex).getFeatureEnvyRefactored()+1);
							removed=0;
							if(valBefore==1)
							{
								if(valAfter==0)
									removed=1;
							}
							if(removed==1)
								data.elementAt(idex).setFeatureEnvyRemoved(data.elementAt(idex).getFeatureEnvyRemoved()+1);
						}
					}
					else
						System.out.println("c1 is null");
					}
				} 
			}
		}
		   
		
		// Each type gives one row in each file: pwNumbers gets the raw counts and pw the
		// percentage form.
		for(RefactoringAndAntipatterns ra: data)
		{
			pwNumbers.println(ra);
			pw.println(ra.toStringPercentage());
		}
		// Closing flushes the buffered rows to both files.
		pwNumbers.close();
		pw.close();
	}

	/**
	 * Returns the sourceCode sub-folder names with toReplace removed, for example "apache_1.2"
	 * gives "1.2". They are sorted by version number, as compareVersions orders them.
	 */
	public static Vector<String> getSystemVersions(String systemName)
	{
		Vector<String> versions=new Vector<String>();
		Pattern slash= Pattern.compile("/");
		File codeFolder= new File(experimentationPath+"/"+"sourceCode/"+systemName+"/");
		
		String[] codeFiles=codeFolder.list();
		for(int i=0;i<codeFiles.length;i++)
		{
			if(!codeFiles[i].equals(".DS_Store"))
			{	
				String[] filePathTokens= slash.split(codeFolder.getAbsolutePath()+"/"+codeFiles[i]);	
				// Here the whole folder name has toReplace removed, while main keeps only the
				// first space-separated word of a refactoring file name; the two must agree for
				// getNextVersion to find the version.
				String systemVersion=filePathTokens[filePathTokens.length-1].replace(toReplace, "");
				versions.add(systemVersion);
			}
		}
		// The sort is in place and uses compareVersions from another class, so changing that
		// comparison changes which version counts as next.
		Collections.sort(versions, ComputeMetricsBeforeAndAfterRefactoring::compareVersions);
		return versions;
	}
	
	/**
	 * The next version is the element following version in the vector, which is the version order
	 * from getSystemVersions. If version is absent, indexOf gives -1 and element 0 is returned.
	 * The last element has no next version, and null is returned.
	 */
	public static String getNextVersion(Vector<String> versions,String version)
	{
		int index=versions.indexOf(version);
		// With an empty vector, index -1 gives 0, which equals the size, so null is returned
		// rather than an exception.
		if(index+1==versions.size())
			return null;
		return versions.elementAt(index+1);
	}
	
}
