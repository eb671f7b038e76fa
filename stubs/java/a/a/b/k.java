package a.a.b;

/**
 * Stand-in for the obfuscated FTP client's transfer listener: a() started, a(int) bytes moved,
 * b() completed, c() aborted, d() failed. Called by {@link b_2}.
 */
public interface k {
	void a();

	void a(int bytes);

	void b();

	void c();

	void d();
}
