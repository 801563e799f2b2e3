// Stand-in for the app's native ffmpeg library: runs the same command line with the machine's
// ffmpeg and waits for it to end.
package man.image.converter;

public class ImageConverterCmd {
	public static int ConImage(String[] args) throws Exception {
		return new ProcessBuilder(args).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}
}
