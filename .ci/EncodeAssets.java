// Build step (generate-resources): makes target/assets, the assets the game reads.
// Copies src/main/assets/ as it is, then writes each file of src/main/assets-plain/ XOR-encoded with
// the asset key that XorCipher holds, by the scheme of EncryptedAssetLoader.xorDecrypt (XOR undoes
// itself, so the same loop encodes). Run from the project root: java .ci/EncodeAssets.java
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EncodeAssets {
	static final Path PLAIN = Paths.get("src/main/assets");
	static final Path TO_ENCODE = Paths.get("src/main/assets-plain");
	static final Path OUT = Paths.get("target/assets");
	static final Path CIPHER = Paths.get("src/main/java/com/zensarel/game/fw/core/XorCipher.java");

	public static void main(String[] args) throws IOException {
		byte[] key = assetKey();
		if (Files.exists(OUT)) {
			try (Stream<Path> s = Files.walk(OUT)) {
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					Files.delete(p);
				}
			}
		}
		Files.createDirectories(OUT);
		int copied = 0;
		for (Path p : files(PLAIN)) {
			Path to = OUT.resolve(PLAIN.relativize(p).toString());
			Files.createDirectories(to.getParent());
			try {
				Files.copy(p, to);
				copied++;
			} catch (NoSuchFileException e) {
				// removed since the listing (a generator still writing the folder)
			}
		}
		int encoded = 0;
		for (Path p : files(TO_ENCODE)) {
			Path to = OUT.resolve(TO_ENCODE.relativize(p).toString());
			Files.createDirectories(to.getParent());
			try {
				Files.write(to, xor(Files.readAllBytes(p), key));
				encoded++;
			} catch (NoSuchFileException e) {
				// removed since the listing
			}
		}
		System.out.println("EncodeAssets: " + copied + " copied, " + encoded + " encoded into " + OUT);
	}

	/** The assetKey string of XorCipher.java, as the game's bytes of it. */
	static byte[] assetKey() throws IOException {
		String src = new String(Files.readAllBytes(CIPHER), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("assetKey\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*\\.getBytes\\(\\)").matcher(src);
		if (!m.find()) {
			throw new IllegalStateException("no assetKey string in " + CIPHER);
		}
		return m.group(1).getBytes(StandardCharsets.UTF_8);
	}

	static List<Path> files(Path dir) throws IOException {
		if (!Files.isDirectory(dir)) {
			return List.of();
		}
		try (Stream<Path> s = Files.walk(dir)) {
			return s.filter(Files::isRegularFile).filter(p -> !p.getFileName().toString().equals(".keep"))
					.sorted().collect(Collectors.toList());
		}
	}

	/** Same loop as EncryptedAssetLoader.xorDecrypt. */
	static byte[] xor(byte[] in, byte[] key) {
		if (key.length == 0) {
			return in;
		}
		byte[] out = new byte[in.length];
		int keyRepeatCount = 0;
		int roundMask = 0;
		int k = 0;
		for (int i = 0; i < in.length; i++) {
			out[i] = (byte) (in[i] ^ key[k] ^ roundMask);
			k++;
			if (k >= key.length) {
				keyRepeatCount = (keyRepeatCount + 1) % key.length;
				roundMask = key[keyRepeatCount];
				k = 0;
			}
		}
		return out;
	}
}
