package tse.ye.libmaster.test;

/**
 * One alarm: its time in millis, its repeat (none, hour, day, week, month, year), and what it
 * leaves out: holidays (exholiday), weekdays 1..7 and hours 1..24, each a comma list.
 */
public class TikTokBean1 {
    private long time;
    private String repeat;
    private int exholiday;
    private String exweeks;
    private String exhours;

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getRepeat() { return repeat; }
    public void setRepeat(String repeat) { this.repeat = repeat; }
    public int getExholiday() { return exholiday; }
    public void setExholiday(int exholiday) { this.exholiday = exholiday; }
    public String getExweeks() { return exweeks; }
    public void setExweeks(String exweeks) { this.exweeks = exweeks; }
    public String getExhours() { return exhours; }
    public void setExhours(String exhours) { this.exhours = exhours; }
}
