/*
 * Returns on the first nextRequestWaitMillis member, skipping others; a bad number or token
 * becomes IOException, and the reader is closed either way.
 */
package unnamed;

// Stand-in for data transport's LogResponse: reads the server's reply, a JSON object whose
// "nextRequestWaitMillis" (number or numeric string) becomes nextRequestWaitMillis.

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static LogResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                String name = json.nextName();
                if (name.equals("nextRequestWaitMillis")) {
                    if (json.peek() == JsonToken.STRING) {
                        return new LogResponse(Long.parseLong(json.nextString()));
                    }
                    return new LogResponse(json.nextLong());
                }
                json.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis");
        } catch (NumberFormatException | IllegalStateException e) {
            throw new IOException("Unreadable response: " + e.getMessage(), e);
        } finally {
            json.close();
        }
    }
}
