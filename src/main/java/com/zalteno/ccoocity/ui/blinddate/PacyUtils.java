/*
 * Returns a list holding twenty copies of the string "11".
 */
package com.zalteno.ccoocity.ui.blinddate;

import java.util.ArrayList;
import java.util.List;

public class PacyUtils {
    public static List<String> getTestData() {
        List<String> list = new ArrayList<>();
        while (list.size()<20){
            list.add("11");
        }
        return list;
    }
}
