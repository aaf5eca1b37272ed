package elvaTro.similarity;

/**
 * Gives access to a document rank matrix as a two-dimensional array.
 */
public interface SimilarityModel{
	
	/**
	 * Restituisce la matrice dei rank dei documenti.
	 * */
	public double [][] getRankDocument();
}
