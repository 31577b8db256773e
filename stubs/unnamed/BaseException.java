package unnamed;

// Stand-in for protobuf's IOException-based error type: an exception that carries a message only.

import java.io.IOException;

public class BaseException extends IOException {
    public BaseException(String message) {
        super(message);
    }
}
