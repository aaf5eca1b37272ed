package measureMetrics;

import elvaTro.similarity.SimilarityModel;
import elvaTro.similarity.VectorSpaceModel;

import java.util.Vector;

import parser.bean.ClassBean;
import parser.bean.MethodBean;

/**
 * Textual metrics of a class, through the similarity model.
 */
public class SemanticMetrics {

	/** Mean textual similarity over all pairs of c's methods; 0 with fewer than two. */
	public static double getC3(ClassBean c) {
		Vector<String> texts = new Vector<String>();
		for (MethodBean m : c.getMethods()) {
			texts.add(m.getTextContent());
		}
		if (texts.size() < 2) {
			return 0;
		}
		SimilarityModel model = new VectorSpaceModel(texts);
		double[][] rank = model.getRankDocument();
		double sum = 0;
		int pairs = 0;
		for (int i = 0; i < texts.size(); i++) {
			for (int j = i + 1; j < texts.size(); j++) {
				sum += rank[i][j];
				pairs++;
			}
		}
		return sum / pairs;
	}

	/** Sum, over the other classes of system, of the textual similarity between c's text and theirs. */
	public static double getSumCCBC(ClassBean c, Vector<ClassBean> system) {
		double sum = 0;
		for (ClassBean other : system) {
			if (other != c) {
				Vector<String> texts = new Vector<String>();
				texts.add(c.getTextContent());
				texts.add(other.getTextContent());
				SimilarityModel model = new VectorSpaceModel(texts);
				sum += model.getRankDocument()[0][1];
			}
		}
		return sum;
	}
}
