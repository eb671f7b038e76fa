package a.a.b;

/**
 * Stand-in for the obfuscated FTP client's illegal-reply exception, named in callers' throws
 * clauses. commons-net reports a malformed reply as an IOException, so b_2 does not throw this.
 */
public class m extends Exception {
}
