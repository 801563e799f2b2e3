package man.image.converter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * The app's client of the online conversion service, whose address is the system property
 * "onlineconvert.url". convert() uploads the file and keeps the job's hash; getProgress() asks
 * for the job's state, which holds <directDownload>URL</directDownload> once the file is ready.
 */
public class OnlineConvert {
	private String apiKey;
	private String hash;
	private String downloadUrl;

	public static OnlineConvert create(String apiKey, boolean testMode) {
		OnlineConvert onlineConvert = new OnlineConvert();
		onlineConvert.apiKey = apiKey;
		return onlineConvert;
	}

	/** Sends the file at source (sourceType "FILE_PATH") to be converted to targetType. */
	public void convert(String targetType, String sourceType, String source,
			String sourceName, Map<String, String> options,
			String notificationUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				System.getProperty("onlineconvert.url") + "/convert?apiKey="
						+ URLEncoder.encode(apiKey, "UTF-8") + "&targetType="
						+ URLEncoder.encode(targetType, "UTF-8")
						+ "&sourceName="
						+ URLEncoder.encode(sourceName, "UTF-8"))
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		Files.copy(new File(source).toPath(), out);
		out.close();
		String answer = read(connection);
		hash = tag(answer, "hash");
		downloadUrl = tag(answer, "downloadUrl");
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getProgress() throws IOException {
		return read((HttpURLConnection) new URL(
				System.getProperty("onlineconvert.url") + "/status?hash="
						+ hash).openConnection());
	}

	private static String read(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) != -1) {
			text.write(buffer, 0, count);
		}
		in.close();
		return text.toString("UTF-8");
	}

	private static String tag(String text, String name) {
		int start = text.indexOf("<" + name + ">");
		int end = text.indexOf("</" + name + ">");
		return start < 0 || end < 0 ? null : text.substring(
				start + name.length() + 2, end);
	}
}
