/*
 * Sends one HTTP GET built from a base URL and a map of query parameters, and reports the body or
 * a failure message to a ResponseListener. request composes the URL and hands the HttpGet and the
 * shared client to an AsyncTask. The worker thread reads the body, and the main thread makes the
 * callback. Parameter values are placed into the URL exactly as given, so callers must encode them
 * first.
 */
package ir.jaldelix.dehkhoda.fox.network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest {

    private String url;
    private Map<String, String> params;
    private HttpClient client;

    public HttpRequest(final String url, final Map<String, String> params) {

        final BasicHttpParams httpParameters = new BasicHttpParams();
        // Connect and read each time out after 15000 ms (15 s). A timeout surfaces as "connection
        // lost.".
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        client = new DefaultHttpClient(httpParameters);
        this.params = params;
        this.url = url;

    }

    private String buildUrl(final String url, final Map<String, String> params) {

        final Iterator<String> keys = params.keySet().iterator();
        String query = "?";
        boolean isFirst = true;
        String key;
        while (keys.hasNext()) {

            if (isFirst) {

                isFirst = false;

            } else {

                query += "&";

            }

            key = keys.next();
            query += key + "=" + params.get(key);

        }
        return url + query;

    }

    /**
     * Each call starts a new task. If building the GET or starting the task throws, the failure
     * message export error is reported at once on the calling thread.
     */
    public void request(final ResponseListener listener) {

        try {

            HttpGet get = new HttpGet(buildUrl(this.url, this.params));
            new FetchTask(listener).execute(get, client);

        } catch (final Exception e) {

            listener.onFailure("export error");

        }

    }

    /**
     * Takes its HttpGet and client as the first two untyped arguments and turns the body read on
     * the worker into a listener callback.
     */
    private class FetchTask extends AsyncTask<Object, Void, String> {

        private ResponseListener listener;

        public FetchTask(final ResponseListener listener) {

            this.listener = listener;

        }

        /**
         * Runs on the worker thread. Lines are appended with no separator, so line breaks in the
         * body are dropped. After an exception "null" is returned, which deliver reports as a
         * failure on the main thread.
         */
        protected String readResponse(final Object... arguments) {
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();
            try {

                final HttpGet httpGet = (HttpGet) arguments[0];
                final HttpClient client = (HttpClient) arguments[1];
                response = client.execute(httpGet);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                stringBuilder = new StringBuilder();
                String row;
                while ((row = reader.readLine()) != null) {

                    stringBuilder.append(row);

                }

            } catch (final Exception e) {

                return "null";

            }
            return stringBuilder + "";

        }

        protected void deliver(final String result) {
            super.onPostExecute(result);
            // Any result equal to the text null goes to onFailure. That covers the exception
            // sentinel and also a body made of exactly those four characters.
            if (!result.contentEquals("null")) {

                listener.onSuccess(result);

            } else {

                listener.onFailure("connection lost.");

            }
            Log.d("Loaded Response", result);

        }

        @Override
        protected String doInBackground(final Object... arguments) {

            return readResponse(arguments);

        }

        @Override
        protected void onPostExecute(final String result) {

            deliver(result);

        }

    }

}
