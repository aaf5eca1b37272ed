/*
 * Stand-in for RCaller of the old rcaller package, which no registry serves: it keeps the calls
 * that the programs make and hands the R code on to RCaller 4 (com.github.rcaller.rstuff), which
 * runs it with the Rscript that setRscriptExecutable names.
 */
package rcaller;

import java.io.File;

import com.github.rcaller.rstuff.FailurePolicy;
import com.github.rcaller.rstuff.RCallerOptions;
import com.github.rcaller.rstuff.RProcessStartUpOptions;

public class RCaller {

	private String rscriptExecutable;
	private RCode rcode = new RCode();

	public void setRscriptExecutable(String rscriptExecutable) {
		this.rscriptExecutable = rscriptExecutable;
	}

	public void cleanRCode() {
		rcode = new RCode();
	}

	public void setRCode(RCode rcode) {
		this.rcode = rcode;
	}

	/** Runs the code and waits for R to end; a failing run throws RCaller 4's ExecutionException. */
	public void runOnly() {
		String rExecutable = new File(new File(rscriptExecutable).getParentFile(), "R").getPath();
		RCallerOptions options = RCallerOptions.create(rscriptExecutable, rExecutable, FailurePolicy.RETRY_1, Long.MAX_VALUE, 100, RProcessStartUpOptions.create());
		com.github.rcaller.rstuff.RCode code = com.github.rcaller.rstuff.RCode.create(options);
		code.addRCode(rcode.getCode());
		com.github.rcaller.rstuff.RCaller.create(code, options).runOnly();
	}
}
