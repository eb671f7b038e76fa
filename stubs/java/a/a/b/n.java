package a.a.b;

/** Stand-in for the obfuscated FTP client's remote directory entry; a() is its name. */
public class n {
	private final String name;

	n(String name) {
		this.name = name;
	}

	public String a() {
		return name;
	}
}
