package unnamed;

// Stand-in for AndroidX activity's ActivityResult: the result code and data of a launched activity.

import android.content.Intent;

public final class ResultData {
    public final int resultCode;
    public final Intent data;

    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
