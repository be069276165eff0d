/*
 * Model contract whose single call starts the data load behind IIntegralView.
 */
package com.quavito.onepurse.v2.module.user.model;

import android.os.Handler;

public interface IIntegralInteractor {

    void getIntegralData(Handler handler);
}
