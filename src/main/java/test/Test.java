/*
 * Reads every class from one source folder and, for each class, prints its methods and their
 * calls, then computes size and coupling metrics plus antipattern flags. Results go to a
 * semicolon-separated CSV with one row per class, and an error log gets a blank line for each null
 * class. Each result is kept in a list keyed by class name, so a repeated name reuses the earlier
 * result instead of computing it again.
 */
package test;

import bean.AnalyzedClass;

import detectAntipatterns.AntipatternDefinitions;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import measureMetrics.CKMetrics;

import parser.bean.ClassBean;
import parser.bean.MethodBean;

import readData.ReadSourceCode;

/**
 * Classe principale che calcola tutte le metriche e gli antipatterns per ogni classe
 *
 */
public class Test
{
	
	/**
	 * Fixed absolute folder: the source code is read from it and both output files are written
	 * inside it.
	 */
	private static String experimentationPath = "/Users/someuser/Desktop/Source/";
	
	private static String outputFile = experimentationPath + "/Data" + ".csv";
	
	
	public static void main (String args[]) throws IOException
	{
		//Creo il file di output
		
		File output = new File(outputFile);
		// If the file already exists, this returns false without failing, and the PrintWriter
		// below then empties it.
		output.createNewFile();
		PrintWriter pw = new PrintWriter(output);
		// Header row; each data row written later starts with ";", so its first field is empty.
		pw.println("Refactoring;Version;Class;LOC;WMC;DIT;NOC;RFC;CBO;LCOM;NOM;NOA;NOO;CCBC;C3;BLOB;CDSBP;ComplexClass;LazyClass;LongMethod;LongParameterList;MessageChain;RPB;SpaghettiCode;SpeculativeGenerality;InappropriateIntimacy;FeatureEnvy");
		
		
		//Creo il file di errori
		File errorLog = new File(experimentationPath + "/errorLog" + ".txt");
		errorLog.createNewFile();
		PrintWriter pwError = new PrintWriter(errorLog);
		
		File sourceCodeFolder = new File(experimentationPath);
		
		//creo il vettore con le classi del sistema
		Vector<ClassBean> code = new Vector<ClassBean>();
		
		File codeFolderToRead = new File (sourceCodeFolder.getAbsolutePath());
		
        // The returned vector, not the code vector passed in, is what the loop walks and what the
        // cross-class metrics receive as the whole system.
        Vector<ClassBean> system = ReadSourceCode.readSourceCode(codeFolderToRead, code);

	    /**
		 * Vettore di classi analizzate	 
		 */
		Vector<AnalyzedClass> analyzed = new Vector<AnalyzedClass>();
        
        	for (ClassBean c: system )
	        {
	        	// Debug output to standard out: each method's name, then the names of the methods
	        	// it calls.
	        	for (MethodBean m : c.getMethods())
	            {
	            		System.out.println(m.getName() + " CALLS:");
	            		for (MethodBean call : m.getMethodCalls())
	            		{
	            			System.out.println(call.getName());
	            		}
	        	}
	        	
	        	if (c != null)
	        	{
	        		// A fresh object holding only classPath is used as the search key for contains
	        		// and indexOf.
	        		AnalyzedClass tmp = new AnalyzedClass();
	        		tmp.classPath = c.getName();
	        		if (!analyzed.contains(tmp))//Classe non analizzata
	        		{
	        		tmp.LOC = c.getLOC();
        			
	        		tmp.WMC = CKMetrics.getWMC(c);
	        		
	        		// Metrics that take system can look at other classes, for example to find
	        		// parents or children.
	        		tmp.DIT = CKMetrics.getDIT(c, system, 0);
	        		
	        		tmp.NOC = CKMetrics.getNOC(c, system);
	        		tmp.RFC = CKMetrics.getRFC(c);
	        		
	        		tmp.CBO = CKMetrics.getCBO(c);
	        		
	        		tmp.LCOM = CKMetrics.getLCOM(c);
	        		
	        		tmp.NOM = CKMetrics.getNOM(c);

	        		tmp.NOA = CKMetrics.getNOA(c,system);
	        		
	        		tmp.NOO = CKMetrics.getNOO(c,system);
	        	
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
	        		
	        		tmp.InappropriateIntimacy = AntipatternDefinitions.isInappropriateIntimacy(c,system);
	        		
	        		tmp.FeatureEnvy = AntipatternDefinitions.isFeatureEnvy(c, system);
	        		
		        		//Aggiungo la classe come analizzata
		        		analyzed.add(tmp);
	        		}
	        		else
	        		{
	        			// indexOf gives the first equal entry, so the row printed below repeats
	        			// that earlier result.
	        			tmp = analyzed.elementAt(analyzed.indexOf(tmp));
	        		}
	        		//scrivo la riga complessiva nel file di output
	        		pw.println(";" + tmp.toString());
	        		
	        	}
	        	else
	        	{
	        		// Only a blank line is written, so the log counts null classes without naming
	        		// them.
	        		pwError.println("");
	        	}
	        }
        	
        // Closing flushes the buffered writers; without it, rows still in the buffer could be
        // lost.
        pwError.close();
        pw.close();
      
    }
	
	/**
	 * Metodo che restituisce la classe a partire dal nome
	 */
	private static ClassBean getClassBeanByClassName(String className, Vector<ClassBean> system)
 	{
		ClassBean result = null;
		// The trailing ";" forces the match to end at the class name, e.g. "a.b.Foo" becomes
		// "a.b.Foo;", which matches package "a.b" with name "Foo" but not "Fo". Returns the first
		// match, or null if none.
		className = className + ";";
		for (ClassBean c: system)
		{
			if (className.contains(c.getBelongingPackage() + "." + c.getName() + ";"))
			{
				result = c;
				break;
			}
		}
		
		return result;
	}
}
