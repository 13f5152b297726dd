package com.pelvodex;

import com.pelvodex.paymentmain.R;

/**
 * Finds resource ids of com.pelvodex.paymentmain.R by name. An unknown name gives 0.
 */
public class ResourceUtils {

    public static int getLayoutId(String name) {
        return getId(R.layout.class, name);
    }

    public static int getViewId(String name) {
        return getId(R.id.class, name);
    }

    private static int getId(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
