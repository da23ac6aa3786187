package unnamed;

/**
 * Raised when a text cannot be laid out.
 */
public final class TextException extends Exception {
}
