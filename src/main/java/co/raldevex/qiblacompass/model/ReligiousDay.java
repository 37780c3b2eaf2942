/*
 * Holds one entry of the religious days list: its name, its Hijri date and its Gregorian (miladi)
 * date, kept as plain strings exactly as split from one line of the file.
 */
package co.raldevex.qiblacompass.model;

public class ReligiousDay {

    private String name;
    private String hijriDate;
    private String miladiDate;

    public ReligiousDay(String name, String hijriDate , String miladiDate) {
        this.name = name;
        this.hijriDate = hijriDate;
        this.miladiDate = miladiDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHijriDate() {
        return hijriDate;
    }

    public void setHijriDate(String hijriDate) {
        this.hijriDate = hijriDate;
    }

    public String getMiladiDate() {
        return miladiDate;
    }

    public void setMiladiDate(String miladiDate) {
        this.miladiDate = miladiDate;
    }
}
