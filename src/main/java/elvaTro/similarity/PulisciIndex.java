/*
 * Deletes every entry listed in a directory, running the same listing-and-delete pass twice; a
 * path that does not exist or is not a directory is left alone.
 */
package elvaTro.similarity;

import java.io.File;

public class PulisciIndex {
	public static void main (String source) {
		File f;
		f = new File(source);
		File[] list = null;
		int k = -1;
		
		if ((f.exists()) && (f != null)){
			if (f.isDirectory()) {
				list = f.listFiles();
				if (list != null)
					for (k=0; k<list.length; k++)
						list[k].delete();
			}
			list = null; k = -1;

			if (f.isDirectory()) {
				list = f.listFiles();
				if (list != null)
					for (k=0; k<list.length; k++) {
						list[k].delete();
					}
			}
		}
	}
}
