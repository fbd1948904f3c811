/*
 * Translates text between two language codes with one HTTP GET to serviceUrl and pulls the
 * translated string out of the JSON array reply. translate encodes the query, builds the
 * parameters from the current languages and hands the outcome to a TranslationCallback on the main
 * thread. The setters change the languages that later calls use.
 */
package ir.jaldelix.dehkhoda.fox.translation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import ir.jaldelix.dehkhoda.fox.network.HttpRequest;
import ir.jaldelix.dehkhoda.fox.network.ResponseListener;

public class Translator {

    private HttpRequest request;
    private String sourceLanguage;
    private String targetLanguage;
    private String tag = "FoxTranslate";
    /**
     * The translation service's address; a setting so that another server can stand in for it.
     */
    public static String serviceUrl = "https://translate.googleapis.com/translate_a/single";

    public Translator(final String sourceLanguage, final String targetLanguage) {

        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;

    }

    public void setSourceLanguage(String sourceLanguage) {

        this.sourceLanguage = sourceLanguage;

    }


    public void translate(final String query, final TranslationCallback callback) {

        String encodedQuery = query;
        try {

            // Encoding turns spaces into + and non-ASCII characters into %XX bytes, because
            // HttpRequest puts values into the URL unencoded. If UTF-8 were unsupported, the raw
            // query would be sent instead.
            encodedQuery = URLEncoder.encode(query, "UTF-8");

        } catch (final UnsupportedEncodingException e) {

            e.printStackTrace();

        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("client", "gtx");
        params.put("sl", sourceLanguage);
        params.put("tl", targetLanguage);
        params.put("dt", "t");
        params.put("ie", "utf-8");
        params.put("q", encodedQuery);
        request = new HttpRequest(serviceUrl, params);
        request.request(new ResponseListener() {

            @Override

            public void onSuccess(String response) {

                JSONArray body;
                try {

                    body = new JSONArray(response);
                    // Takes the first element of the first element of the reply array; a reply
                    // starting [[["Hallo","Hello", gives Hallo. Only that first segment is read.
                    String translation = body.getJSONArray(0).getJSONArray(0).getString(0);
                    // The language fields are read when the reply arrives, so a setter called in
                    // the meantime changes the languages reported here.
                    callback.onTranslated(query, sourceLanguage, targetLanguage, translation);

                } catch (final JSONException e) {

                    callback.onError("\u0627\u0634\u06a9\u0627\u0644 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631.");

                }

            }

            @Override
            public void onFailure(String message) {

                callback.onError(message);

            }

        });

    }


    public void setTargetLanguage(String targetLanguage) {

        this.targetLanguage = targetLanguage;

    }

}
