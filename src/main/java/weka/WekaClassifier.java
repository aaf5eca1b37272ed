package weka;

import java.io.FileReader;

import weka.classifiers.Classifier;
import weka.classifiers.functions.Logistic;
import weka.core.Instances;

public class WekaClassifier
{
	private FileReader trainingSet;
	private FileReader dataSet;
	
	/**
	 * Both readers must supply ARFF data with the same attribute layout.
	 */
	public WekaClassifier(FileReader trainingSet,
						  FileReader dataSet)
	{
		this.trainingSet = trainingSet;
		this.dataSet = dataSet;
	}
	
	/**
	 *Metodo che restituisce un vettore di double contenente i valori predetti per il dataset
	 */
	public double[] createPredictionList() throws Exception
	{
		//Seleziono il training set
		Instances ts = new Instances(this.trainingSet);
		Instances ds = new Instances(this.dataSet);
		Classifier clas = new Logistic ();
		//attributo Classe (vedi se settarlo in base al numero)
		ts.setClass(ts.attribute(7));
		// Index 7 is zero-based, so the eighth attribute is the class. Logistic needs it to be
		// nominal.
		clas.buildClassifier(ts);
		
		// This must be the same index used for the training set.
		ds.setClass(ds.attribute(7));
		
		double prevision[] = new double[ds.numInstances()];
		
		for(int j = 0; j < ds.numInstances(); j++)
		{
			// For a nominal class, each value is the predicted class index, not a probability.
			prevision[j] = clas.classifyInstance(ds.instance(j));
		}
		return prevision;
	}

	/**
	 * Metodo che calcola la media degli elementi di un vettore
	 */
	public static double getAverageFromAvector(double vector[])
	{
		double sum = 0;
		for(int i = 0; i < vector.length; i++)
		{
			sum += vector[i];
		}
		// An empty vector gives 0/0, which is NaN.
		return (sum/vector.length);
	}
	
	/**
	 * Metodo che calcola la somma degli elementi di un vettore
	 */
	public static double getSumFromAvector(double vector[])
	{
		double sum = 0;
		for(int i = 0; i < vector.length; i++)
		{
			sum += vector[i];
		}
		return sum;
	}
	
	/**
	 * Motodo che calcola R^2 in base ai valori predetti e quelli osservati
	 */
	public static double getR2(double observed[], double predicted[])
	{
		// predicted must be at least as long as observed.
		double avgObservedValues = getAverageFromAvector(observed);
		
		double absoluteError[] = new double[observed.length];
		for(int i = 0; i < observed.length; i++)
		{
			absoluteError[i] = Math.abs(observed[i]-predicted[i]);
		}
		
		double meanAbsoluteError = getAverageFromAvector(absoluteError);
		
		System.out.println("Mean Absolute Error: " + meanAbsoluteError);
		
		double squaredErrors[] = new double[observed.length];
		for(int i = 0; i < observed.length; i++)
		{
			squaredErrors[i] = Math.pow(observed[i]-predicted[i], 2);
		}
		
		double meanSquaredErrors = getAverageFromAvector(squaredErrors);
		double sumSquaredErrors = getSumFromAvector(squaredErrors);
		
		System.out.println("Root Mean Squared Error: " + Math.sqrt(meanSquaredErrors));
		
		
		double squaredDinstanceFromMean[] = new double[observed.length];
		for(int i = 0; i < observed.length; i++)
		{
			squaredDinstanceFromMean[i] = Math.pow((observed[i]-avgObservedValues),2);
		}
		
		double sumSquaredMeans = getSumFromAvector(squaredDinstanceFromMean);
		
		// R² = 1 - SSE/SST. With observed {1,3} and predicted {1,2}, SSE is 1 and SST is 2, giving
		// 0.5. Constant observed values make SST zero. Predictions worse than the mean give a
		// negative result.
		return (sumSquaredMeans-sumSquaredErrors)/sumSquaredMeans;
	}
}
