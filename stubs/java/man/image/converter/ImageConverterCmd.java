// Stand-in for the app's native ffmpeg library: runs the same command line with the machine's
// ffmpeg, waits for it to end and throws when it fails.
package man.image.converter;

public class ImageConverterCmd {
	public static int ConImage(String[] args) throws Exception {
		int code = new ProcessBuilder(args).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
		if (code != 0)
			throw new Exception("ffmpeg exited with " + code);
		return code;
	}
}
