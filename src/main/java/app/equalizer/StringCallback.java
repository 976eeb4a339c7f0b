/*
 * Callback interface that receives one String through onStringResult.
 */
package app.equalizer;

public interface StringCallback {
    void onStringResult(String result);
}
