/*
 * Holds the language code that LanguageObserver copies from a settings change ("auto" or a code).
 */
package app.language;

public class LanguageConfig {
    public volatile String language;
}
