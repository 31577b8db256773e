/*
 * Single-method callback that receives a ResultData object through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ResultData resultData);
}
