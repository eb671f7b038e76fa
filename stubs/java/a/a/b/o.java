package a.a.b;

/** Stand-in for the obfuscated FTP client's exception for a negative server reply (text = the reply). */
public class o extends Exception {
	o(String reply) {
		super(reply.trim());
	}
}
