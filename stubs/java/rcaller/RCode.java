/*
 * Stand-in for RCode of the old rcaller package, which no registry serves: it keeps the R code
 * that the programs add, line by line, for the RCaller stand-in to run through RCaller 4.
 */
package rcaller;

public class RCode {

	private StringBuilder code = new StringBuilder();

	public void addRCode(String line) {
		code.append(line).append("\n");
	}

	String getCode() {
		return code.toString();
	}
}
