package ir.jaldelix.dehkhoda.fox.translation;

public interface TranslationCallback {

    /**
     * originalText is the text given to Translator.translate, not the URL-encoded form that was
     * sent.
     */
    void onTranslated(String originalText, String fromLanguage,
                      String toLanguage, String translation);


    void onError(String errorText);

}
