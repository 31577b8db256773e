/*
 * Maps a MIME type to a clipboard format: "text/plain" yields PLAIN_TEXT, the only constant, and
 * any other string goes to AcknowledgeListener.failFormat.
 */
package unnamed;

public enum ClipboardFormat {
  PLAIN_TEXT;

  public static ClipboardFormat fromMimeType(String mimeType) {
    ClipboardFormat plainText;
    for (ClipboardFormat candidate : values()) {
      candidate.getClass();
      if ("text/plain".equals(mimeType)) {
        plainText = candidate;
        return plainText;
      }
    }
    AcknowledgeListener.failFormat(mimeType, "No such ClipboardContentFormat: ");
    return null;
  }
}
