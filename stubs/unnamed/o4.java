package unnamed;

// Stand-in for data transport's LogResponse: reads the server's reply, a JSON object whose
// "nextRequestWaitMillis" (number or numeric string) becomes a.

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class o4 {
    public final long a;

    public o4(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    public static o4 a(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                String name = json.nextName();
                if (name.equals("nextRequestWaitMillis")) {
                    if (json.peek() == JsonToken.STRING) {
                        return new o4(Long.parseLong(json.nextString()));
                    }
                    return new o4(json.nextLong());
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
