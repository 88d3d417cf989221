/*
 * Standalone console experiments: main runs only testAlarm, while the other static helpers print
 * calendar fields, a point on a circle, or a list's minimum and maximum, or pad a timestamp into
 * an id.
 */
package tse.ye.libmaster;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class testJava1 {
    public static void main(String[] args) {
        testAlarm();
    }

    private static void testAlarm() {
    }

    private static void testCalendar() {
       Calendar calendar = Calendar.getInstance();
       System.out.print("hour index->");
        // HOUR is on a 12-hour clock (0 to 11), HOUR_OF_DAY on a 24-hour clock (0 to 23), and
        // MONTH counts from 0 for January.
        System.out.print(calendar.get(Calendar.HOUR));
        System.out.print("hour of day index->");
        System.out.print(calendar.get(Calendar.HOUR_OF_DAY));
        System.out.print("MONTH  index->");
        System.out.print(calendar.get(Calendar.MONTH ));

    }
    private static void calculateSunY(int x, int y, int len, double degree) {
        // Point at angle degree on a circle of radius len around (x, y); degrees are turned
        // into radians for cos and sin.
        double x1 = x + len * Math.cos(Math.toRadians(degree));
        System.out.print(x1 + "->");
        double y1 = y + len * Math.sin(Math.toRadians(degree));
        System.out.println(y1);
    }

    public static String generateAlarmId() {
        long time = System.currentTimeMillis();
        String token = String.valueOf(time);
        // A 13-digit millisecond timestamp leaves 19 random digits to reach 32; a longer timestamp
        // makes expect zero or negative and adds none.
        int expect = 32 - token.length();
        String randToken = token;
        for (int i = 0; i < expect; i++) {
            randToken = randToken + new Random().nextInt(10);
        }
        return randToken;
    }

    private static void MinAndMaxInArrayCore(List<Integer> elements) {
        // Null or empty input prints nothing.
        if (elements == null || elements.size() == 0) {
            return;
        }
        int size = elements.size();
        if (size == 1) {
            int ele = elements.get(0);
            System.out.println(ele + " " + ele);
            return;
        }
        int min;
        int max;
        // Seeding min and max from the first pair lets the loop compare elements in pairs, about
        // three comparisons per two elements.
        if (elements.get(0) < elements.get(1)) {
            min = elements.get(0);
            max = elements.get(1);
        } else {
            min = elements.get(1);
            max = elements.get(0);
        }
        // Each pass handles elements i and i+1 (the i++ below adds the second step); the larger
        // goes only against max, the smaller only against min.
        for (int i = 2; i < size; i++) {
            // An odd size leaves the last element unpaired, so it is checked alone: for [3,1,5],
            // min=1 and max=3 are seeded, then 5 raises max to 5.
            if (i == size - 1) {
                if(elements.get(i) < min){
                    min = elements.get(i);
                }else if(elements.get(i) > max){
                    max = elements.get(i);
                }
                break;
            }
            if (elements.get(i) < elements.get(i + 1)) {
                if (elements.get(i) < min) {
                    min = elements.get(i);
                }
                if (elements.get(i + 1) > max) {
                    max = elements.get(i + 1);
                }
            } else {
                if (elements.get(i) > max) {
                    max = elements.get(i);
                }
                if (elements.get(i + 1) < min) {
                    min = elements.get(i + 1);
                }
            }
            i++;
        }
        System.out.println(min + " " + max);
    }

}
