// A stand-in of the 360 app-store update SDK's RHelper (com.qihoo.appstore.updatelib) for this
// build: no registry serves the SDK. It looks a string resource up by name in the running app and
// formats it with the arguments; a name the app does not define comes back with its arguments.
package com.qihoo.appstore.updatelib;

import android.content.Context;

import java.util.Arrays;

/**
 * 按名称取字符串资源
 */
class RHelper {

    private RHelper() {
    }

    static String getString(Context context, String name, Object... args) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id, args);
        }
        return args.length == 0 ? name : name + " " + Arrays.toString(args);
    }
}
