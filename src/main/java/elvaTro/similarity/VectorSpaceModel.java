package elvaTro.similarity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Textual similarity of a list of documents: the cosine of their term-frequency vectors. Terms are
 * the words of a text, split at non-letters and at camel case, lower-cased.
 */
public class VectorSpaceModel implements SimilarityModel {

	private static final Pattern NON_LETTERS = Pattern.compile("[^A-Za-z]+");
	private static final Pattern CAMEL_CASE = Pattern.compile("(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])");

	private List<String> documents;

	public VectorSpaceModel(List<String> documents) {
		this.documents = documents;
	}

	/** [i][j] is the cosine similarity of documents i and j, 0 when either has no term. */
	public double[][] getRankDocument() {
		int n = documents.size();
		Vector<Map<String, Integer>> vectors = new Vector<Map<String, Integer>>();
		for (String document : documents) {
			vectors.add(getTermFrequencies(document));
		}
		double[][] rank = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				rank[i][j] = getCosine(vectors.elementAt(i), vectors.elementAt(j));
			}
		}
		return rank;
	}

	private static Map<String, Integer> getTermFrequencies(String text) {
		Map<String, Integer> frequencies = new HashMap<String, Integer>();
		for (String word : NON_LETTERS.split(text)) {
			for (String term : CAMEL_CASE.split(word)) {
				if (term.length() > 0) {
					term = term.toLowerCase();
					Integer count = frequencies.get(term);
					frequencies.put(term, count == null ? 1 : count + 1);
				}
			}
		}
		return frequencies;
	}

	private static double getCosine(Map<String, Integer> a, Map<String, Integer> b) {
		double product = 0;
		for (Map.Entry<String, Integer> entry : a.entrySet()) {
			Integer other = b.get(entry.getKey());
			if (other != null) {
				product += (double) entry.getValue() * other;
			}
		}
		double norms = Math.sqrt(getSquaredNorm(a)) * Math.sqrt(getSquaredNorm(b));
		return norms == 0 ? 0 : product / norms;
	}

	private static double getSquaredNorm(Map<String, Integer> vector) {
		double sum = 0;
		for (Integer value : vector.values()) {
			sum += (double) value * value;
		}
		return sum;
	}
}
