package lib.codec.text;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the socket protocol's text codec library (lib.codec.text): message bodies travel
 * as Base64 of their UTF-8 bytes.
 */
public class TextCodec {
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] decode(byte[] encoded) {
		return Base64.getMimeDecoder().decode(encoded);
	}
}
