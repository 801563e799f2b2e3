package man.image.converter;

public class FileUtils {
	/** The scaled picture that Scal_image's save() writes and its converters read. */
	public static String fullpat;
}
