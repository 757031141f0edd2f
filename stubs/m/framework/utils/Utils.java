// Stand-in for MobTools' m.framework.utils (not served here): a small replacement written from
// the app's calls.
package m.framework.utils;

public class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
