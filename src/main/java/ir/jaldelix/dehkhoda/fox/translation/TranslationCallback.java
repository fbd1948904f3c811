package ir.jaldelix.dehkhoda.fox.translation;

public interface TranslationCallback {

    /**
     * query is the URL-encoded form that was sent, not the original text.
     */
    void onTranslated(String query, String fromLanguage,
                      String toLanguage, String translation);


    void onError(String errorText);

}
