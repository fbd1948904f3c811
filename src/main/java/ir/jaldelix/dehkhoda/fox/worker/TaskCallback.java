/*
 * Hooks for a task's start, each code-and-data result, an error message, and its finish.
 */
package ir.jaldelix.dehkhoda.fox.worker;

public interface TaskCallback {

    void onStart();
    void onResult(int code, Object data);
    void onError(String errorMessage);
    void onFinish();

}
