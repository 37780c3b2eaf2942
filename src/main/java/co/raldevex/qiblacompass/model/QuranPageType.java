/*
 * Tells whether a Quran page shows a surah or a dua.
 */
package co.raldevex.qiblacompass.model;

public enum QuranPageType {
    SURAH_TYPE,
    DUA_TYPE
}
