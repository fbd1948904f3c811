/*
 * Callback pair through which HttpRequest reports a response body or a failure message.
 */
package ir.jaldelix.dehkhoda.fox.network;

public interface ResponseListener {

	void onSuccess(String response);

	void onFailure(String message);

}
